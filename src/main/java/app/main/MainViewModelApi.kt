/*
 * Single contract for the main ViewModel. It merges billing, ads, main state, the allowed flag and
 * GDPR consent, and adds start, events, loading state and surveys.
 */
package app.main

import app.ads.AdsManager
import app.billing.BillingRepository
import app.consent.GdprConsentManager
import app.state.Flagged
import app.util.livedata.Event
import pl.weldevo.coreapi.survey.SurveyData

interface MainViewModelApi : BillingRepository, AdsManager, MainState, Flagged, GdprConsentManager {
    fun start()
    val events: Event<Unit>
    val isLoading: Boolean
    fun showSurvey(survey: SurveyData)
}
