/*
 * Writes each message at debug level under the fixed tag Logger.
 */
package tools.log

import android.util.Log

/** Debug log of the purchase sync. */
object Logger {
    fun log(message: String) {
        Log.d("Logger", message)
    }
}
