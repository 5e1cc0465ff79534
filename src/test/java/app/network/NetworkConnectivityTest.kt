package app.network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import app.state.Toggleable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// WeldevoApplication is not in the build yet.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkConnectivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val switched = mutableListOf<Boolean>()
    private val connectivity = NetworkConnectivity(app).apply {
        connectivityListeners += object : Toggleable {
            override fun setActive(active: Boolean) { switched += active }
        }
    }

    @Test
    fun onlineIsAllowedAndLeavesListenersOn() {
        assertTrue(connectivity.allowed())
        assertEquals(emptyList<Boolean>(), switched)
    }

    @Test
    fun offlineIsNotAllowedAndSwitchesListenersOff() {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(manager).setActiveNetworkInfo(null)
        assertFalse(connectivity.allowed())
        assertEquals(listOf(false), switched)
    }
}
