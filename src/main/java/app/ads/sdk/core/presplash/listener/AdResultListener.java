/*
 * Receives loaded ads as a raw map, with no failure callback.
 */
package app.ads.sdk.core.presplash.listener;

import java.util.Map;

public interface AdResultListener {

    void onAdsLoaded(Map ads);
}
