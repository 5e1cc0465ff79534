// Stand-in for Google Mobile Ads' MobileAds (the ad service is not rebuilt): initialisation
// completes at once. Ads of this stand-in load at once while the device is online (an active
// network), and fail to load with ERROR_CODE_NETWORK_ERROR while it is offline.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }

    /** This stand-in's own: whether its ads can load. */
    public static boolean isOnline(Context context) {
        // Needs the ACCESS_NETWORK_STATE permission, without which getActiveNetworkInfo throws
        // SecurityException; the library's MobileAds has no such method.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
