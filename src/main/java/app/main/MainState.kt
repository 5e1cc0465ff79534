/*
 * Main screen state that combines ad and app config with launch count, an ad-free flag and the
 * interstitial.
 */
package app.main

import app.ads.AdsConfig
import app.ads.InterstitialAd
import app.config.Config

interface MainState : AdsConfig, Config {
    val launchCount: Int
    val isAdsFree: Boolean
    override val isEnabled: Boolean
    val interstitialAd: InterstitialAd
}
