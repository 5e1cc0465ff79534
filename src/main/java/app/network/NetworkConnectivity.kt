/*
 * Reports whether the device has an active network that is connected or connecting, serving as the
 * Flagged check. Each read queries ConnectivityManager afresh, and when no connection is found it
 * switches every registered listener off.
 */
package app.network

import android.app.Application
import android.net.ConnectivityManager
import androidx.core.content.getSystemService
import app.state.Flagged
import app.state.Toggleable

class NetworkConnectivity(val application: Application): Flagged {

    val connectivityListeners: MutableList<Toggleable> = mutableListOf()

    override fun allowed() = isAllowed

    val isAllowed: Boolean
        get() {
            val connectivityManager =
                application.getSystemService<ConnectivityManager>()
            val networkInfo = connectivityManager?.activeNetworkInfo
            val isInternetAvailable = connectivityManager != null && networkInfo != null && networkInfo.isConnectedOrConnecting

            // Listeners are only switched off here and never back on, so even a plain read of the
            // property has this side effect.
            if (!isInternetAvailable) {
                connectivityListeners.forEach { it.setActive(false) }
            }

            return isInternetAvailable
        }
}
