/*
 * Tests NetworkConnectivity.allowed with a recording Toggleable listener: online it returns true
 * and leaves listeners untouched, offline it returns false and switches them off once.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import app.state.Toggleable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetworkConnectivityTest {
    @After
    fun stopApp() = stopKoin()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Records each setActive call in order, so the tests can check both the value and the count.
     */
    private val switched = mutableListOf<Boolean>()
    private val connectivity = NetworkConnectivity(app).apply {
        connectivityListeners += object : Toggleable {
            override fun setActive(active: Boolean) { switched += active }
        }
    }

    @Test
    fun onlineIsAllowedAndLeavesListenersOn() {
        // Robolectric's default connectivity manager reports an active network, so the online case
        // needs no setup.
        assertTrue(connectivity.allowed())
        assertEquals(emptyList<Boolean>(), switched)
    }

    @Test
    fun offlineIsNotAllowedAndSwitchesListenersOff() {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Without an active network info the device counts as offline.
        shadowOf(manager).setActiveNetworkInfo(null)
        assertFalse(connectivity.allowed())
        assertEquals(listOf(false), switched)
    }
}
