/*
 * Holds one ad load request as final fields set once in the constructor. These are a result
 * listener, a cache-result listener, the context, the ad id, a time value and an integer ad type.
 * Nothing here checks any of them for null.
 */
package ad.presplash;

import android.content.Context;

import app.ads.sdk.core.presplash.listener.AdCacheResultListener;
import app.ads.sdk.core.presplash.listener.AdResultListener;

/**
 * An ad load request with its two optional listeners.
 */
public class AdLoadRequest {
    public final AdResultListener resultListener;
    public final AdCacheResultListener cacheListener;
    public final Context context;
    public final String adId;
    public final long time;
    public final int adType;

    public AdLoadRequest(AdResultListener resultListener, AdCacheResultListener cacheListener, Context context,
                         String adId, long time, int adType) {
        this.resultListener = resultListener;
        this.cacheListener = cacheListener;
        this.context = context;
        this.adId = adId;
        this.time = time;
        this.adType = adType;
    }
}
