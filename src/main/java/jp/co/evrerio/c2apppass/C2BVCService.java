/*
 * Runs a background app-log task for the id stored under C2_PREF_APP_ID in the default shared
 * preferences. On O and later each start first goes foreground with a minimal notification, then
 * calls ServiceStarter and initialises the app log with the application context before reading the
 * id. A missing or empty id stops the service, while a present id hands this service and the id to
 * an AppLogTask on a new thread, and onStartCommand then does not call stopSelf. Two static
 * helpers support this: a blocking HTTP GET that returns the body as text, and a notification that
 * opens the store page for this package.
 */
package jp.co.evrerio.c2apppass;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

import app.drm.ui.ServiceStarter;
import helper.common.service.util.ServiceHelper;
import app.applog.AppLogTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import pl.weldevo.drumloops.R;

public class C2BVCService extends Service {

    public C2BVCService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    // Returns the response body of a GET request, or null if it failed or was not HTTP 200.
    public static String downloadText(C2BVCService c2AppLogService, String addr) {


        // Stays null unless the server answers 200, so callers can treat null as any failure or
        // non-OK status.
        String result = null;
        HttpURLConnection con = null;
        try {
            URL url = new URL(addr);
            con = (HttpURLConnection) url.openConnection();

            // Connecting and reading each wait up to 10 seconds, so a failing call can block for
            // about 20 seconds; it must run off the main thread, where Android rejects network
            // access.
            con.setReadTimeout(10000);
            con.setConnectTimeout(10000);
            con.setRequestMethod("GET");
            con.setDoInput(true);
            con.connect();

            int    status = con.getResponseCode();
            // Any other status, for example 404 or 500, skips reading and leaves result null.
            if (status == HttpURLConnection.HTTP_OK) {


                StringBuilder is_text = new StringBuilder();

                String        line;


                InputStream is = con.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

                // readLine strips line terminators, so a body of "a\nb" is returned as "ab".
                while ((line = reader.readLine()) != null) {
                    is_text.append(line);
                }

                is.close();

                result = is_text.toString();
            }

        }catch (IOException e){
            e.printStackTrace();
        }finally {
            // Runs on every path, including early failures, releasing the connection whenever one
            // was opened.
            if(con!=null)con.disconnect();
        }

        return result;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public static void showUpdateNotification(C2BVCService service) {
        try {


            // The store address is the configured prefix with the package name appended at the
            // end.
            String mktURL = service.getString(R.string.C2mkt_url)+service.getPackageName();



            Intent launchIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(mktURL));

            PendingIntent contentIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, launchIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notif;
            NotificationManager nm = (NotificationManager) service.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if(nm!=null) {
                // Removes any earlier update notice so the new one replaces it.
                nm.cancel(12003);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

                    Notification.Builder builder = new Notification.Builder(service.getApplicationContext());
                    builder.setSmallIcon(android.R.drawable.ic_dialog_alert);
                    builder.setWhen(System.currentTimeMillis());
                    builder.setContentTitle(service.getString(R.string.app_name));
                    builder.setContentText(service.getString(R.string.C2BVC_notif_msg));
                    builder.setContentIntent(contentIntent);
                    // getNotification is the pre-O way to build; the flags assignment then leaves
                    // only FLAG_AUTO_CANCEL.
                    notif = builder.getNotification();
                    notif.flags = Notification.FLAG_AUTO_CANCEL;
                    nm.notify(12003, notif);
                } else {
                    Notification.Builder builder = new Notification.Builder(service.getApplicationContext(), "NOTIF_CH_ID3");
                    // The channel is registered just before notify so the notice on NOTIF_CH_ID3
                    // has an existing channel to post into.
                    NotificationChannel channel = new NotificationChannel("NOTIF_CH_ID3", "バージョンチェック", NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setDescription(service.getString(R.string.C2BVC_notif_desc));

                    channel.setShowBadge(false);
                    nm.createNotificationChannel(channel);
                    builder.setSmallIcon(android.R.drawable.ic_dialog_alert);
                    builder.setWhen(System.currentTimeMillis());
                    builder.setContentTitle(service.getString(R.string.app_name));
                    builder.setContentText(service.getString(R.string.C2BVC_notif_msg));
                    builder.setContentIntent(contentIntent);
                    notif = builder.build();
                    notif.flags = Notification.FLAG_AUTO_CANCEL;
                    nm.notify(12003, notif);
                }
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so a failed notice never reaches the caller.
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The foreground notification is built first, but startForeground comes only after its
        // channel NOTIF_CH_ID2 is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {

                PendingIntent pendingIntent;
                pendingIntent = PendingIntent.getActivity(this, 0, ServiceHelper.createLaunchIntent(this), 0);

                Notification notif = new Notification.Builder(this, "NOTIF_CH_ID2")
                        .setSmallIcon(android.R.drawable.ic_dialog_alert)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(getString(R.string.C2BVC_notif_msg))
                        .setContentIntent(pendingIntent)
                        .build();

                NotificationChannel channel = new NotificationChannel("NOTIF_CH_ID2", "バージョンチェック", NotificationManager.IMPORTANCE_MIN);
                channel.setDescription(getString(R.string.C2BVC_notif_desc));

                channel.setShowBadge(false);
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if(nm!=null)nm.createNotificationChannel(channel);
                startForeground(12002, notif);
            } catch (Exception e) {
                // A failure to go foreground is printed and the start continues with the app-log
                // steps below.
                e.printStackTrace();
            }
        }

        ServiceStarter.start(this);

        ServiceHelper.initAppLog(getApplicationContext());


        // getString returns the null default when the key is absent, and an empty string is
        // treated the same way as null.
        String id = PreferenceManager.getDefaultSharedPreferences(this).getString("C2_PREF_APP_ID",null);
        if(id==null || id.isEmpty()){
            stopSelf();
        }else{
            // Every start that finds an id spawns its own thread, so repeated starts can run
            // several tasks at once.
            new Thread(new AppLogTask(this,id)).start();
        }




        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return super.START_NOT_STICKY;
    }
}
