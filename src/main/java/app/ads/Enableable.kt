package app.ads

/**
 * Extended by AdsToggle, ConsentFlow and InterstitialAd, so all three share one on/off switch.
 */
interface Enableable {

    /** Enables or disables related functionality */
    fun setEnabled(enabled: Boolean)
}
