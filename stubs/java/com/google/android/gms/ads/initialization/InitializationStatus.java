// Stand-in for Google Mobile Ads' initialisation status (the ad service is not rebuilt): nobody
// reads it.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
