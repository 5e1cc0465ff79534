/*
 * Consent dialog fragment: onCreateView makes it non-cancelable and inflates the layout, and
 * onViewCreated fills the texts from the splash view model's consent copy, attaches one listener
 * object per button and opens on the main screen. The listeners drive it through its public fields
 * and methods, with isMainScreen telling which screen shows. Every view lookup goes through
 * requireView, so these methods work only once the view exists.
 */
package ui.consent.listeners

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.consent.ConsentListener
import app.network.NetworkConnectivity
import app.splash.SplashViewModel
import app.ui.extensions.dialog.BaseDialogFragment
import corelib.android.ui.base.BaseActivity
import pl.weldevo.drumloops.R

/**
 * The ads consent dialog: accept (personalised ads), decline (non-personalised ads), pay for
 * no-ads, and the privacy policy (online in a WebView, else the offline text) with a way back.
 * It has to be answered: back doesn't close it.
 */
class ConsentDialogFragment : BaseDialogFragment() {

    @JvmField var listener: ConsentListener? = null
    @JvmField var payEnabled = true
    @JvmField var isMainScreen = true
    @JvmField var webView: WebView? = null

    fun getSplashVM(): SplashViewModel = SplashViewModel.get(requireActivity() as BaseActivity)

    fun isNetworkAvailable() = NetworkConnectivity(requireActivity().application).isAllowed

    fun prepareOfflinePolicy() {
        // Lets a long policy text scroll inside its TextView without a scroll container.
        textView(R.id.offlinePrivacyPolicyTextView).movementMethod = ScrollingMovementMethod()
    }

    fun showMainScreen() {
        textView(R.id.buttonYes).visibility = View.VISIBLE
        textView(R.id.buttonNo).visibility = View.VISIBLE
        // With payEnabled false the pay button is removed from the layout rather than hidden, so
        // it takes no space.
        textView(R.id.buttonPay).visibility = if (payEnabled) View.VISIBLE else View.GONE
        textView(R.id.buttonPolicy).visibility = View.GONE
        textView(R.id.buttonBack).visibility = View.GONE
        textView(R.id.offlinePrivacyPolicyTextView).visibility = View.GONE
        webView?.visibility = View.GONE
        isMainScreen = true
    }

    private fun textView(id: Int) = requireView().findViewById<TextView>(id)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Blocks dismissal by outside taps as well as by back.
        isCancelable = false
        return inflater.inflate(R.layout.dialog_consent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val texts = getSplashVM().gdprConsent
        textView(R.id.consentTitleTextView).text = texts.title
        textView(R.id.consentMessageTextView).text = texts.message
        textView(R.id.buttonYes).text = texts.acceptLabel
        textView(R.id.buttonNo).text = texts.declineLabel
        textView(R.id.consentLearnMoreTextView).text = texts.learnMoreLabel
        // Stored before showMainScreen runs, so the web view starts hidden.
        webView = view.findViewById(R.id.consentWebView)
        textView(R.id.buttonYes).setOnClickListener(AcceptClickListener(this))
        textView(R.id.buttonNo).setOnClickListener(DeclineClickListener(this))
        textView(R.id.buttonPay).setOnClickListener(PayClickListener(this))
        textView(R.id.consentLearnMoreTextView).setOnClickListener(PolicyClickListener(this))
        textView(R.id.buttonBack).setOnClickListener(BackClickListener(this))
        showMainScreen()
    }
}
