// Stand-in for the AdMob mediation adapter class of Google Mobile Ads (the ad service is not
// rebuilt): only its name is used, as the key of the AdMob extras in an AdRequest.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
