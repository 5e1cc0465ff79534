/*
 * Controls the ad setup, covering setup, interstitial and rewarded ads, consent, personalization,
 * test mode and teardown.
 */
package app.ads

interface AdsManager {

    fun initialize()

    val interstitialAd: InterstitialAd

    fun rewardedAd(): RewardedAd

    val consentFlow: ConsentFlow

    fun setNonPersonalized(nonPersonalized: Boolean)

    fun setTestMode(testMode: Boolean)

    fun destroy()
}
