/*
 * App-wide dependency holder that also creates ViewModels and exposes config, ads, GDPR consent
 * and payments.
 */
package app.main

import androidx.lifecycle.ViewModelProvider
import app.ads.AdsManager
import app.billing.BillingRepository
import app.consent.GdprConsentManager
import core.config.AppConfig

interface AppComponent : ViewModelProvider.Factory {
    val appConfig: AppConfig
    val ads: AdsManager
    val gdprConsent: GdprConsentManager
    val payments: BillingRepository
}
