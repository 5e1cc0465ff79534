/*
 * Robolectric tests of the licence refusal path against a local server. A refused PlayerService
 * must post one notice that opens the store page, stop itself and store a validity time in the
 * future, and a second start within that time must be refused without a notice. A refused activity
 * must show a dialog whose positive button opens the store page and finishes the activity.
 */
package app.drm.ui

import LicenceServer
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.player.AppDriver
import pl.weldevo.drumloops.player.PlayerService
import pl.weldevo.drumloops.player.waitFor

@RunWith(RobolectricTestRunner::class)
class LicenseNotifierTest {
    private val app = RuntimeEnvironment.getApplication()
    private val store = Uri.parse("market://details?id=pl.weldevo.drumloops")
    private lateinit var server: HttpServer
    private var driver: AppDriver? = null

    @Before
    fun setUp() {
        LicenceTestSupport.reset()
        // Only the port is taken from the configured URL, so the checker's requests land on this
        // test server.
        server = LicenceServer.start(Uri.parse(app.getString(R.string.license_server_url)).port)
    }

    @After
    fun tearDown() {
        server.stop(0)
        AppDriver.end { driver }
    }

    @Test
    fun aRefusedPlayerServiceShowsTheNoticeOnceWithinTheValidityTimeAndStops() {
        // The app starts; the driver does the system's part, handing PlayerService the command MainActivity starts it with.
        val service = AppDriver().also { driver = it }.service.get()
        // Waits on the log count instead of a fixed delay.
        waitFor("the service's refusal") { LicenceTestSupport.logged("isValidService: dontAllow: reason: 261") >= 1 }

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertEquals(listOf(1001), notifications.activeNotifications.map { it.id })
        val notice = notifications.getNotification(1001)
        assertEquals(app.getString(R.string.MOBIROO_TITLE), notice.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(store, shadowOf(notice.contentIntent).savedIntent.data)
        assertTrue(shadowOf(service).isStoppedBySelf)
        // Read through a new DrmManager, so the value must come from what the refusal stored.
        assertTrue(DrmManager(app).validityTimestamp > System.currentTimeMillis())

        // Started again within the validity time: refused without a notice.
        app.getSystemService(NotificationManager::class.java)!!.cancelAll()
        // A new service instance started with start id 2 repeats the check the way a second launch
        // would.
        Robolectric.buildService(PlayerService::class.java, Intent(app, PlayerService::class.java)).create().startCommand(0, 2)
        waitFor("the second refusal") { LicenceTestSupport.logged("isValidService: dontAllow: reason: 261") >= 2 }
        // Notifications were cancelled just before, so a null here means the second refusal posted
        // none.
        assertNull(notifications.getNotification(1001))
    }

    // What MainActivity.validate does (off in this flavour).
    @Test
    fun aRefusedActivityShowsTheDialogAndFinishesWhenItCloses() {
        val activity = AppDriver().also { driver = it }.activity
        // The check is started by hand with ActivityCallback, as an activity would do it.
        val notifier = LicenseNotifier(activity)
        notifier.licenseChecker.checkLicense(activity, ActivityCallback(notifier, activity))
        waitFor("the activity's refusal") { LicenceTestSupport.logged("isValidActivity: dontAllow: reason: 261") >= 1 }

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        // The activity stays alive until the dialog is answered.
        assertFalse(activity.isFinishing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work posted by the click before the started intent is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(store, shadowOf(activity).nextStartedActivity.data)
        assertTrue(activity.isFinishing)
    }
}
