/*
 * Builds and posts a high-priority notification with the given title and text that opens
 * MainActivity when tapped and then dismisses itself. The builder is filled first, the channel is
 * registered on Android O and later, and the notification is posted last under a random ID.
 */
package pl.weldevo.drumloops.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import kotlin.random.Random
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity

object ShopNotification {
    fun showNotification(context: Context, title: String, message: String) {

        val intent = MainActivity.getIntent(context, "true")
        // FLAG_ONE_SHOT lets this PendingIntent fire only once. A random request code gives each
        // notification its own PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
                context, Random.nextInt() /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT
        )
        // The same string resource is used here as the channel ID and below as the channel's
        // visible name, so the builder and the channel always agree on the ID.
        val channelId = context.getString(R.string.default_notification_channel_id)
        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // PRIORITY_HIGH and setSound take effect below Android O; from O on, the channel's
        // importance and default sound decide instead.
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.icn_status_bar)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(notificationSound)
                .setContentIntent(pendingIntent)

        val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                    channelId,
                    context.getString(R.string.default_notification_channel_id),
                    NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
        }

        // A random ID means a new message does not replace an earlier one still shown, though a
        // repeated ID would replace it.
        notificationManager.notify(Random.nextInt(), notificationBuilder.build())
    }
}
