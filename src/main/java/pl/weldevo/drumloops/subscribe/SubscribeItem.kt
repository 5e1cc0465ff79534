/*
 * Holds one carousel page: its id, caption text and drawable resource.
 */
package pl.weldevo.drumloops.subscribe

data class SubscribeItem(
        val id: Long = 0,
        val text: String = "",
        val image: Int = 0
)
