// Stand-in for the User Messaging Platform's consent form (not served; its consent service is not
// rebuilt). The form itself is the app's own consent dialog (ui.consent.listeners.ConsentDialogFragment,
// shown by app.ads.consent.ConsentManager); only the form's dismissed-listener type stands here.
package com.google.android.ump;

public interface ConsentForm {

    /** Hears that the form was dismissed, with the form's error (null when there was none). */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
