/*
 * Tests the version check that C2BVCService runs: a local HTTP server from StatsServer listens on
 * the port of the stats server URL resource, the service is started for an app id, and
 * notification 12003 is present or absent depending on that id. versionCheck stores the id, starts
 * the service, waits for it to stop itself, reads the notice, and then waits for the licence check
 * to log its refusal. LicenceTestSupport is reset both before and after each test.
 */
package jp.co.evrerio.c2apppass

import StatsServer
import android.app.Notification
import android.app.NotificationManager
import android.net.Uri
import android.preference.PreferenceManager
import app.drm.ui.LicenceTestSupport
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.player.waitFor

@RunWith(RobolectricTestRunner::class)
class C2BVCServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started for each test on the URL's port and stopped in tearDown with no delay, which frees
     * the port for the next test.
     */
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        LicenceTestSupport.reset()
        server = StatsServer.start(Uri.parse(app.getString(R.string.stats_server_url)).port)
    }

    @After
    fun tearDown() {
        server.stop(0)
        LicenceTestSupport.reset()
        stopKoin()
    }

    /** Starts the service for [appId] and returns the update notice once AppLogTask has stopped it. */
    private fun versionCheck(appId: String): Notification? {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("C2_PREF_APP_ID", appId).commit()
        // The main looper is left alone meanwhile (so the command goes to the service without the
        // controller, which would run it): the licence refusal it holds cancels the app's notifications.
        val service = Robolectric.buildService(C2BVCService::class.java).create().get().apply { onStartCommand(null, 0, 1) }
        waitFor("AppLogTask to end", runLooper = false) { shadowOf(service).isStoppedBySelf }
        // Read before the looper runs again, because once the licence refusal is handled the
        // notice is gone.
        val update = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(12003)
        // Only now may the looper run; the wait ends once the refusal has been logged at least
        // once.
        waitFor("the licence refusal") { LicenceTestSupport.logged("isValidService: dontAllow") > 0 }
        return update
    }

    @Test
    fun postsTheUpdateNoticeWhenTheStatsServerHasANewerVersion() {
        // For this id the server reports a newer version, so the notice must exist; the !! fails
        // the test otherwise.
        val update = versionCheck("YOUR_PUSH_APP_ID")!!
        assertEquals(app.getString(R.string.C2BVC_notif_msg), update.extras.getString(Notification.EXTRA_TEXT))
        // A tap opens the market URL resource with the package name appended.
        assertEquals(Uri.parse(app.getString(R.string.C2mkt_url) + app.packageName), shadowOf(update.contentIntent).savedIntent.data)
    }

    @Test
    fun postsNothingWhenTheInstalledVersionIsTheNewest() {
        // For this id no notification 12003 is posted, so the lookup returns null.
        assertNull(versionCheck("up_to_date_app"))
    }
}
