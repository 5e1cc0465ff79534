/*
 * Fetches a single number from the stats server for this service id and compares it with the app's
 * installed version code, posting an update notification when the fetched value is larger. The
 * owning service is stopped when the run ends, whether it succeeds or fails.
 */
package app.applog;

import app.styleable.KoinExtKt;
import jp.co.evrerio.c2apppass.C2BVCService;
import pl.weldevo.drumloops.R;

public class AppLogTask implements Runnable {
    public final C2BVCService service;
    public final String serviceId;

    public AppLogTask(C2BVCService c2BVCService, String serviceId) {
        this.service =c2BVCService;
        this.serviceId = serviceId;
    }

    // Asks the server for the latest version number and shows an update notice if the installed one is older.
    @Override
    public void run() {
        try {
            // The query ends with an empty usrid value. A null reply skips the version check
            // entirely.
            String response = C2BVCService.downloadText(this.service,this.service.getString(R.string.stats_server_url) + "api/?svid=" + this.serviceId + "&usrid=");
            if (response != null) {
                // Replies of 11 or more characters are ignored, and shorter ones outside int range
                // throw and are caught below. Example: a reply of "42" with installed version 41
                // posts the notice.
                if (response.length() < 11) {
                    try {
                        int parseInt = Integer.parseInt(response);
                        if (KoinExtKt.getVersionCode(this.service.getApplicationContext()) < parseInt){
                            C2BVCService.showUpdateNotification(this.service);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every outcome, so the service is stopped once per task even when the
            // download throws.
            this.service.stopSelf();
        }
    }
}
