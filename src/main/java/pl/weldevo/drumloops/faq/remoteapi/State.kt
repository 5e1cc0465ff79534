/*
 * A sealed hierarchy, so a when over State is exhaustive with these three cases; Loading and Error
 * are State<Nothing>, which the out variance lets stand for any State<T>.
 */
package pl.weldevo.drumloops.faq.remoteapi

/**
 * State of a FAQ load: loading, failed with a message, or done with its data.
 */
sealed class State<out T> {
    object Loading : State<Nothing>()
    data class Error(val message: String) : State<Nothing>()
    data class Success<T>(val data: T) : State<T>()
}
