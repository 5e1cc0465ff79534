/*
 * Builds the license notification. On Android O and later it first registers a channel, then sets
 * the title, the sub text and the app's label as content text. If the app icon decodes to a
 * bitmap, it is scaled to 48 dp and used as the large icon. The notification cancels itself when
 * tapped.
 */
package app.drm.ui;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.util.DisplayMetrics;

public class NotificationHelper {
    public static final String TAG = "n";

    @SuppressLint("NewApi")
    public static Notification buildNotification(Context context, String messageTitle, String messageSubTitle, PendingIntent contentIntent) {
        Notification.Builder nb = new Notification.Builder(context);
        // From Android 8 a notification without a channel is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("DRM_NOTIFICATION", messageTitle, NotificationManager.IMPORTANCE_DEFAULT));
            nb.setChannelId("DRM_NOTIFICATION");
        }
        nb.setWhen(System.currentTimeMillis());
        nb.setSmallIcon(android.R.drawable.ic_dialog_alert);
        nb.setContentTitle(messageTitle);
        nb.setSubText(messageSubTitle);
        nb.setOngoing(false);
        nb.setOnlyAlertOnce(true);
        nb.setAutoCancel(true);
        // When the intent is null it is left unset, so tapping has no target.
        if (contentIntent != null) {
            nb.setContentIntent(contentIntent);
        }

        ApplicationInfo appInfo = context.getApplicationInfo();
        String appName = context.getPackageManager().getApplicationLabel(appInfo).toString();
        nb.setContentText(appName);

        Bitmap itemBitmap = null;
        try {
            int imageKey = context.getApplicationInfo().icon;
            Resources res = context.getResources();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = true;
            //set explicitly to true
            options.inScaled = true;
            // Provides a 16 KB scratch buffer for decoding.
            options.inTempStorage = new byte[16 * 1024];
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            itemBitmap = BitmapFactory.decodeResource(res, imageKey, options);
        } catch (Exception e) {
            itemBitmap = null;
        }
        if (itemBitmap != null) {
            int width = dpToPx(context, 48);
            int height = dpToPx(context, 48);
            int bitmapWidth = itemBitmap.getWidth();
            int bitmapHeight = itemBitmap.getHeight();
            //Matrix Transformation for Bitmap Scaling:
            Matrix aMatrix = new Matrix();
            // Each axis is scaled separately to 48 dp, so a non-square icon is stretched. For
            // example, a 192x192 icon on a 320 xdpi screen targets 96 px, a factor of 0.5.
            aMatrix.postScale(width / (float) bitmapWidth, height / (float) bitmapHeight);
            Bitmap smallIcon = Bitmap.createBitmap(itemBitmap, 0, 0, bitmapWidth, bitmapHeight, aMatrix, false);
            nb.setLargeIcon(smallIcon);
            int defaultNotificationIconIdId = android.R.drawable.ic_dialog_alert;
            nb.setSmallIcon(defaultNotificationIconIdId);
        }

        Notification notification = nb.build();
        // Dismiss the notification when the user taps it
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    /**
     * Uses the same formula as DialogHelper.dpToPx: dp times xdpi over 160, rounded.
     */
    public static int dpToPx(Context context, final int dp) {
        return Math.round(dp * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }
}
