/*
 * Turns the consent status that the consent SDK stores into an app ConsentStatus once the consent
 * form is dismissed, and passes it to the gdprResult callback.
 */
package app.ads.consent;

import com.google.android.gms.internal.consent_sdk.ConsentSdk;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import app.consent.ConsentStatus;

import kotlin.jvm.functions.Function1;

public final class GdprConsentListener implements ConsentForm.OnConsentFormDismissedListener {
    public final Function1 gdprResult;
    public final ConsentManager consentManager;

    public GdprConsentListener(Function1 gdprResult, ConsentManager consentManager) {
        this.gdprResult = gdprResult;
        this.consentManager = consentManager;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        // This default is kept when nothing is stored (0) or when the code is neither 1 nor 2;
        // formError is never read.
        ConsentStatus status = ConsentStatus.NON_PERSONALIZED_ERROR;
        // Stored consent: 1 = non-personalized, 2 = personalized
        int statusCode = ConsentSdk.get(consentManager.context).getInformation().store.preferences.getInt("consent_status", 0);
        if (statusCode != 0) {
            if (statusCode == 1) {
                status = ConsentStatus.NON_PERSONALIZED_SHOWED;
            } else if (statusCode == 2) {
                status = ConsentStatus.PERSONALIZED_SHOWED;
            }
        }
        // The callback runs once per dismissal, with one of three possible statuses.
        gdprResult.invoke(status);
    }
}
