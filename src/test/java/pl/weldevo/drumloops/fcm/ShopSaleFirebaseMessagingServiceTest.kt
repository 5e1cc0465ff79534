/*
 * Tests the sale notification on a Robolectric host, from message to tap. The first test sends the
 * raw broadcast, catches the service start it causes and runs that intent through
 * ShopSaleFirebaseMessagingService. It then feeds the posted notification's saved intent back to
 * the running activity and waits for the shop's giga tab. The second test calls onMessageReceived
 * directly: a message without notification keys posts nothing, and every sale notification's
 * intent starts MainActivity. driver is a field so that tearDown closes whichever app the test
 * started.
 */
package pl.weldevo.drumloops.fcm

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.RemoteMessage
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
import pl.weldevo.drumloops.player.AppDriver
import pl.weldevo.drumloops.player.waitFor
import pl.weldevo.drumloops.shop.shop.ShopFragment

@RunWith(RobolectricTestRunner::class)
class ShopSaleFirebaseMessagingServiceTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Stays null if a test fails before its AppDriver exists; AppDriver.end then skips close and
     * only runs endApp.
     */
    private var driver: AppDriver? = null

    /** Each test starts the app anew, as a new process would: the container goes with the old one. */
    @After
    fun tearDown() = AppDriver.end { driver }

    @Test
    fun deliveredSaleMessagePostsTheNotificationThatOpensTheShopOnItsSaleTab() {
        val driver = AppDriver().also { driver = it }
        // Past the splash, the first visit of the loops list offers the subscription; closed.
        driver.toLoops()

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
        var start: Intent? = null
        // Robolectric queues service starts instead of running them. Each poll drains the queue
        // until it finds the messaging event and discards any other starts before it;
        // generateSequence stops at the first null.
        waitFor("the messaging service's start") {
            start = generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.action == "com.google.firebase.MESSAGING_EVENT" }
            start != null
        }
        // The caught intent goes to a fresh service instance through its start command, so the
        // extras are parsed on the same path as on a device.
        Robolectric.buildService(ShopSaleFirebaseMessagingService::class.java, start).create().startCommand(0, 1)

        // Notifications are matched by this channel id, so any other notifications the app posts
        // are ignored.
        val sale = app.getString(R.string.default_notification_channel_id)
        waitFor("the sale notification") { shadowOf(manager).allNotifications.any { it.channelId == sale } }
        // single fails if more than one notification sits on the channel, so the message must post
        // exactly one.
        val notification = shadowOf(manager).allNotifications.single { it.channelId == sale }
        assertEquals("Sale", shadowOf(notification).contentTitle)
        assertEquals("Giga pack at half price", shadowOf(notification).contentText)

        // Tapping it reaches the running activity, which opens the shop on the sale (giga) tab.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        // Delivered as a new intent to the activity already running, not as a fresh launch.
        driver.controller.newIntent(tap)
        waitFor("the shop") { (driver.screen() as? ShopFragment)?.view != null }
        val tabs = driver.screen().requireView().findViewById<TabLayout>(R.id.tabLayout)
        // The tab can switch after the shop's view exists, so it is awaited rather than asserted
        // once.
        waitFor("the sale tab") { tabs.selectedTabPosition == ShopFragment.GIGA_TAB_POSITION }
    }

    @Test
    fun aMessageWithoutTextPostsNothingAndEachSaleNotificationOpensTheApp() {
        driver = AppDriver()
        // A bare service instance with no start intent, called directly, so there is no broadcast
        // or queued start to wait for.
        val service = Robolectric.buildService(ShopSaleFirebaseMessagingService::class.java).create().get()
        fun message(vararg extras: Pair<String, String>) =
            service.onMessageReceived(RemoteMessage(Bundle().apply { extras.forEach { (key, value) -> putString(key, value) } }))
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The channel id is read from resources on each call, the same one the first test matches
        // on.
        fun sales() = manager.allNotifications.filter { it.channelId == app.getString(R.string.default_notification_channel_id) }

        // No gcm.n keys, so the message carries no notification title or body.
        message("from" to "/topics/discount-offers", "sale" to "giga")
        assertEquals(0, sales().size)

        // Two identical messages; each must leave a notification with a working intent.
        repeat(2) { message("gcm.n.e" to "1", "gcm.n.title" to "Sale", "gcm.n.body" to "Giga pack at half price") }
        // Drains the activity starts recorded so far, so the two reads below see only the starts
        // caused by the taps.
        while (shadowOf(app).nextStartedActivity != null) continue
        // Each send records one activity start. With fewer than two notifications, the second read
        // below gets null and fails.
        sales().forEach { it.contentIntent.send() }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
