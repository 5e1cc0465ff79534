/*
 * Bundles one pre-splash ad request's listener, Android context, ad id and time value into final
 * fields, each set once by the constructor.
 */
package ad.presplash;

import android.content.Context;

import app.ads.sdk.core.presplash.listener.AdFailureListener;

/**
 * A pre-splash ad request whose listener also hears of failure.
 */
public class AdFailureRequest {
    public final AdFailureListener listener;
    public final Context context;
    public final String adId;
    public final long time;

    public AdFailureRequest(AdFailureListener listener, Context context, String adId, long time) {
        this.listener = listener;
        this.context = context;
        this.adId = adId;
        this.time = time;
    }
}
