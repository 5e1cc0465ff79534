// Stand-in for Google Mobile Ads' reward item (the ad service is not rebuilt): nobody reads it.
package com.google.android.gms.ads.rewarded;

/**
 * Has no getAmount or getType, unlike the library's RewardItem.
 */
public interface RewardItem {
}
