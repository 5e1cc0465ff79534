/*
 * checkConsent reads the stored consent through the shared view model, and showConsentDialog
 * builds a new dialog with its own listener on each call. On acceptance the chosen status is
 * stored before GdprConsentListener runs, so that listener reads the new answer.
 */
package app.ads.consent

import androidx.fragment.app.FragmentActivity
import app.consent.ConsentListener
import app.consent.ConsentStatus
import app.core.main.MainViewModel
import app.ui.extensions.startPurchase
import ui.consent.listeners.ConsentDialogFragment

/**
 * Asks for the ads consent with the app's consent dialog, which takes the place of the consent
 * SDK's form: the answer is stored as the consent status, then read back by GdprConsentListener
 * as after the form. "Pay" starts the no-ads purchase instead.
 */
class ConsentManager(@JvmField val context: FragmentActivity, private val viewModel: MainViewModel) {

    /** Tells whether the consent is still to be asked. */
    fun checkConsent(callback: (Boolean) -> Unit) = viewModel.observeConsent { callback(it == null) }

    fun showConsentDialog(gdprResult: (ConsentStatus) -> Unit) {
        val dialog = ConsentDialogFragment()
        dialog.listener = object : ConsentListener {
            // Paying stores no status and never calls gdprResult.
            override fun clickPay() = viewModel.startPurchase(context)

            override fun onConsentAccepted(personalized: Boolean) {
                viewModel.setStatus(if (personalized) ConsentStatus.PERSONALIZED_SHOWED else ConsentStatus.NON_PERSONALIZED_SHOWED)
                // A new GdprConsentListener is made for each answer; it reports through the
                // gdprResult this call was given.
                GdprConsentListener(gdprResult, this@ConsentManager).onConsentFormDismissed(null)
            }
        }
        // Each call adds another dialog under this tag, so two calls show two dialogs.
        dialog.show(context.supportFragmentManager, "ConsentDialog")
    }
}
