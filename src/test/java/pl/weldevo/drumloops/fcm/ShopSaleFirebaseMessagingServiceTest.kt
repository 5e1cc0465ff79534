package pl.weldevo.drumloops.fcm

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.activity.launchFromLauncher
import pl.weldevo.drumloops.activity.runUntil
import pl.weldevo.drumloops.activity.shownFragment
import pl.weldevo.drumloops.player.endApp
import pl.weldevo.drumloops.shop.shop.ShopFragment

@RunWith(RobolectricTestRunner::class)
class ShopSaleFirebaseMessagingServiceTest {

    private val app = RuntimeEnvironment.getApplication()

    /** Each test starts the app anew, as a new process would: the container goes with the old one. */
    @After
    fun tearDown() = endApp()

    @Test
    fun deliveredSaleMessagePostsTheNotificationThatOpensTheShopOnItsSaleTab() {
        val controller = launchFromLauncher()
        val activity = controller.get()
        // Past the splash, the first visit of the loops list offers the subscription; closed.
        runUntil { activity.navController.currentDestination?.id.takeIf { it == R.id.subscriptionFragment } }
        activity.onBackPressed()

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Google Play services hands a high-priority message to the app's receiver ...
        app.sendOrderedBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE")
            .setPackage(app.packageName)
            .addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
            .putExtra("from", "/topics/discount-offers")
            .putExtra("google.message_id", "0:1")
            .putExtra("gcm.n.e", "1")
            .putExtra("gcm.n.title", "Sale")
            .putExtra("gcm.n.body", "Giga pack at half price"), null)
        // ... which starts the messaging service with it.
        val start = runUntil {
            generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.action == "com.google.firebase.MESSAGING_EVENT" }
        }
        Robolectric.buildService(ShopSaleFirebaseMessagingService::class.java, start).create().startCommand(0, 1)

        val sale = app.getString(R.string.default_notification_channel_id)
        val notification = runUntil { shadowOf(manager).allNotifications.singleOrNull { it.channelId == sale } }
        assertEquals("Sale", shadowOf(notification).contentTitle)
        assertEquals("Giga pack at half price", shadowOf(notification).contentText)

        // Tapping it reaches the running activity, which opens the shop on the sale (giga) tab.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        controller.newIntent(tap)
        val shop = runUntil { activity.shownFragment() as? ShopFragment }
        val tabs = shop.requireView().findViewById<TabLayout>(R.id.tabLayout)
        runUntil { tabs.selectedTabPosition.takeIf { it == ShopFragment.GIGA_TAB_POSITION } }
    }
}
