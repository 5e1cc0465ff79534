/*
 * Starts C2After15DaysService once under Robolectric and checks what it leaves behind:
 * notification 12005 posted with the icon read from the default shared preferences, a text made of
 * the app name and the message, a tap that opens the launcher activity, and the service stopped by
 * itself. stopKoin after the test clears the container the application started, so the next test's
 * application can start its own.
 */
package jp.co.evrerio.c2apppass

import android.app.Notification
import android.app.NotificationManager
import android.preference.PreferenceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.weldevo.drumloops.R

@RunWith(RobolectricTestRunner::class)
class C2After15DaysServiceTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun postsItsNoticeWithTheStoredIconThatOpensTheAppAndStops() {
        val app = RuntimeEnvironment.getApplication()
        // as MainActivity's Japan set-up stores it
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("C2_PREF_NOTIF_ICON_RES", R.drawable.icn_notification).commit()
        val service = Robolectric.buildService(C2After15DaysService::class.java).create().startCommand(0, 1).get()

        val notice = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(12005)
        assertEquals(R.drawable.icn_notification, notice.smallIcon.resId)
        // The expected text is the two strings joined with nothing between them.
        assertEquals(app.getString(R.string.app_name) + app.getString(R.string.C2_after15days_msg), notice.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, shadowOf(notice.contentIntent).savedIntent.component)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
