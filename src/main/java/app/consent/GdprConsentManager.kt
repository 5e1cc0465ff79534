/*
 * Adds a status setter and callbacks that observe consent, region and status to the consent texts.
 */
package app.consent

interface GdprConsentManager : ConsentTexts {
    fun setStatus(status: ConsentStatus)
    fun observeConsent(callback: (Boolean?) -> Unit)
    fun observeRegion(callback: (RegionStatus) -> Unit)
    fun observeStatus(callback: (ConsentStatus) -> Unit)
}
