/*
 * Read-only ad settings: app and ad unit identifiers, test device list and an on/off switch.
 */
package app.ads

interface AdsConfig {
    val appId: String
    val bannerId: String
    val interstitialId: String
    val rewardedId: String?
    val testDevices : List<String>
    val isEnabled: Boolean
}
