/*
 * Posts a one-off reminder notification whose text is the app name followed by the after-15-days
 * message, and tapping it opens the app's launch intent. Each start first loads the small icon
 * through ServiceHelper, because both notifications below use it. On Android O and later the
 * service then goes foreground with a minimal placeholder. If the icon is -1 the service stops
 * without posting; otherwise it records itself as running, replaces any earlier reminder, and
 * stops. START_NOT_STICKY means a killed instance is not recreated, so each reminder needs a fresh
 * start request.
 */
package jp.co.evrerio.c2apppass;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import helper.common.service.util.ServiceHelper;

import pl.weldevo.drumloops.R;

public class C2After15DaysService extends Service {

    public C2After15DaysService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Icon resource id from ServiceHelper, or -1 when none is available; it is reassigned on every
     * start and shared by the placeholder and the reminder.
     */
    public int notificationIcon =0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        notificationIcon = ServiceHelper.loadNotificationIcon(this);

        // On Android O and later a foreground start must be followed by startForeground, so a
        // minimal-importance placeholder (id 12004) is shown first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Any failure while creating the channel or going foreground is printed and swallowed,
            // so execution still reaches the icon check below.
            try {


                PendingIntent pendingIntent;
                pendingIntent = PendingIntent.getActivity(this, 0, ServiceHelper.createLaunchIntent(this), 0);

                Notification.Builder builder = new Notification.Builder(this, "NOTIF_CH_ID4")
                        .setSmallIcon(notificationIcon)
                        .setContentIntent(pendingIntent);

                // The channel is registered before startForeground because a notification posted
                // to a channel id that does not exist is not shown on O and later.
                NotificationChannel channel = new NotificationChannel("NOTIF_CH_ID4", "お知らせ", NotificationManager.IMPORTANCE_MIN);
                channel.setDescription("お知らせ");

                channel.setShowBadge(false);
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if(nm!=null)nm.createNotificationChannel(channel);
                startForeground(12004, builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // -1: no icon available, so nothing is shown
        if (notificationIcon == -1) {
            stopSelf();
        } else {
            // Only the posting path records the service as running; the -1 path stops without it.
            ServiceHelper.markServiceRunning(this);
            try {

                NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                if(nm!=null) {
                    // Clears an earlier reminder under the same id so a fresh one replaces it.
                    nm.cancel(12005);

                    Intent launchIntent = ServiceHelper.createLaunchIntent(this);

                    // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent
                    // and replaces its extras with those of this launch intent.
                    PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Notification notif;

                    // The reminder uses its own default-importance channel so it is visible,
                    // unlike the minimal placeholder; before O the builder takes no channel.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel("NOTIF_CH_ID5", "バージョンチェック", NotificationManager.IMPORTANCE_DEFAULT);
                        channel.setDescription(getString(R.string.C2BVC_notif_desc));

                        channel.setShowBadge(false);
                        nm.createNotificationChannel(channel);
                        notif = new Notification.Builder(getApplicationContext(), "NOTIF_CH_ID5")
                                .setSmallIcon(notificationIcon)
                                .setContentTitle(getString(R.string.app_name))
                                .setContentText(getString(R.string.app_name)+getString(R.string.C2_after15days_msg))
                                .setContentIntent(contentIntent)
                                .build();
                    } else {
                        notif = new Notification.Builder(getApplicationContext())
                                .setSmallIcon(notificationIcon)
                                .setContentTitle(getString(R.string.app_name))
                                .setContentText(getString(R.string.app_name)+getString(R.string.C2_after15days_msg))
                                .setContentIntent(contentIntent)
                                .build();
                    }

                    // Assigning rather than OR-ing replaces every flag set by build() with
                    // FLAG_AUTO_CANCEL alone, so a tap dismisses the reminder.
                    notif.flags = Notification.FLAG_AUTO_CANCEL;

                    nm.notify(12005, notif);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stopping removes the foreground placeholder, but the reminder stays because it was
            // posted through notify under its own id.
            stopSelf();
        }


        return super.START_NOT_STICKY;
    }
}
