/*
 * Receives loaded ads together with whether they came from a cache.
 */
package app.ads.sdk.core.presplash.listener;

import java.util.Map;

public interface AdCacheResultListener {

    void onAdsLoaded(Map ads, boolean fromCache);
}
