/*
 * Lets a caller ask whether a rewarded ad is ready before asking to show it.
 */
package app.ads

/**
 * A rewarded video ad.
 */
interface RewardedAd {

    fun isLoaded(): Boolean

    /**
     * Shows the ad when one is loaded; the callback hears true once the reward is earned, false
     * when no ad could be shown.
     */
    fun showAd(callback: (loaded: Boolean) -> Unit)
}
