/*
 * Reports a load outcome to the request's AdFailureListener. A non-null, non-empty result map goes
 * to onAdsLoaded and ja.Code gets 200. A null or empty map triggers onAdFailed(900) and ja.Code
 * gets 900.
 */
package ad.presplash;

import com.huawei.hms.ads.ja;

import app.ads.sdk.core.presplash.listener.AdFailureListener;

import java.util.Map;

public class AdLoadFailureTask implements Runnable {
    public final AdFailureRequest request;
    public final Map result;

    public AdLoadFailureTask(AdFailureRequest request, Map result) {
        this.request = request;
        this.result = result;
    }

    @Override
    public void run() {
        AdFailureListener listener = this.request.listener;
        // Without a listener neither branch runs, so ja.Code is not called either.
        if (null != listener) {
            if (null != this.result && !this.result.isEmpty()) {
                listener.onAdsLoaded(this.result);
                ja.Code(this.request.context, "loadAd", this.request.adId, this.request.time, 7, 200);
            } else {
                listener.onAdFailed(900);
                ja.Code(this.request.context, "loadAd", this.request.adId, this.request.time, 7, 900);
            }
        }
    }
}
