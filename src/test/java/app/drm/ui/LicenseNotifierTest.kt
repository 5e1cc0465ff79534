package app.drm.ui

import LicenceServer
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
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
import pl.weldevo.drumloops.activity.launchFromLauncher
import pl.weldevo.drumloops.player.PlayerService
import pl.weldevo.drumloops.player.endApp

@RunWith(RobolectricTestRunner::class)
class LicenseNotifierTest {
    private val app = RuntimeEnvironment.getApplication()
    private val store = Uri.parse("market://details?id=pl.weldevo.drumloops")
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        LicenceTestSupport.reset()
        server = LicenceServer.start(Uri.parse(app.getString(R.string.license_server_url)).port)
    }

    @After
    fun tearDown() {
        server.stop(0)
        endApp()
    }

    @Test
    fun aRefusedPlayerServiceShowsTheNoticeOnceWithinTheValidityTimeAndStops() {
        launchFromLauncher()
        // The system's part: the service MainActivity starts is created and handed the command.
        val start = shadowOf(app).nextStartedService
        assertEquals(PlayerService::class.java.name, start.component!!.className)
        val service = Robolectric.buildService(PlayerService::class.java, start).create().startCommand(0, 1).get()
        LicenceTestSupport.awaitLog("isValidService: dontAllow: reason: 261")

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertEquals(listOf(1001), notifications.activeNotifications.map { it.id })
        val notice = notifications.getNotification(1001)
        assertEquals(app.getString(R.string.MOBIROO_TITLE), notice.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(store, shadowOf(notice.contentIntent).savedIntent.data)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(DrmManager(app).validityTimestamp > System.currentTimeMillis())

        // Started again within the validity time: refused without a notice.
        app.getSystemService(NotificationManager::class.java)!!.cancelAll()
        Robolectric.buildService(PlayerService::class.java, start).create().startCommand(0, 2)
        LicenceTestSupport.awaitLog("isValidService: dontAllow: reason: 261", 2)
        assertNull(notifications.getNotification(1001))
    }

    // What MainActivity.validate does (off in this flavour).
    @Test
    fun aRefusedActivityShowsTheDialogAndFinishesWhenItCloses() {
        val activity = launchFromLauncher().get()
        val notifier = LicenseNotifier(activity)
        notifier.licenseChecker.checkLicense(activity, ActivityCallback(notifier, activity))
        LicenceTestSupport.awaitLog("isValidActivity: dontAllow: reason: 261")

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertFalse(activity.isFinishing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(store, shadowOf(activity).nextStartedActivity.data)
        assertTrue(activity.isFinishing)
    }
}
