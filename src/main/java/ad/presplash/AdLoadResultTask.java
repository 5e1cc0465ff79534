/*
 * Hands one result map to each listener the request carries: the result listener gets the map
 * alone, and the cache listener also gets the fromCache flag. ja.Code is called afterwards with
 * the request's own adType and 200.
 */
package ad.presplash;

import com.huawei.hms.ads.ja;

import app.ads.sdk.core.presplash.listener.AdCacheResultListener;
import app.ads.sdk.core.presplash.listener.AdResultListener;

import java.util.Map;

public class AdLoadResultTask implements Runnable {
    public final AdLoadRequest request;
    public final Map result;
    public final boolean fromCache;

    public AdLoadResultTask(AdLoadRequest request, Map result, boolean fromCache) {
        this.request = request;
        this.result = result;
        this.fromCache = fromCache;
    }

    @Override
    public void run() {
        AdResultListener resultListener = this.request.resultListener;
        if (null != resultListener) {
            resultListener.onAdsLoaded(this.result);
        }

        AdCacheResultListener cacheListener = this.request.cacheListener;
        if (null != cacheListener) {
            cacheListener.onAdsLoaded(this.result, this.fromCache);
        }

        // This runs even when both listeners are null, and the map is passed on with no null or
        // emptiness check.
        ja.Code(this.request.context, "loadAd", this.request.adId, this.request.time, this.request.adType, 200);
    }
}
