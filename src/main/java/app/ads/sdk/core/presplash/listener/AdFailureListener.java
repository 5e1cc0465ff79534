/*
 * Success delivers a raw map of ads; failure delivers only an integer code.
 */
package app.ads.sdk.core.presplash.listener;

import java.util.Map;

/**
 * Told of a pre-splash request's loaded ads, or of its failure code.
 */
public interface AdFailureListener {

    void onAdsLoaded(Map ads);

    void onAdFailed(int errorCode);
}
