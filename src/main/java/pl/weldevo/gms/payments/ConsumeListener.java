/*
 * Receives the result of consuming a purchase and reports failures back to the GmsPaymentsRepo it
 * was built with. A successful consume causes no event, log or state change here, and the purchase
 * token is only null-checked.
 */
package pl.weldevo.gms.payments;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import timber.log.Timber;
import kotlin.jvm.internal.Intrinsics;

public final class ConsumeListener implements com.android.billingclient.api.ConsumeResponseListener {
    public final GmsPaymentsRepo owner;

    public ConsumeListener(GmsPaymentsRepo gmsPaymentsRepo) {
        this.owner = gmsPaymentsRepo;
    }

    @Override
    public final void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        GmsPaymentsRepo gmsPaymentsRepo = this.owner;
        // The owner is checked first, so a listener built with a null repo throws before the
        // result is read, even for a successful response.
        Intrinsics.checkNotNullParameter(gmsPaymentsRepo, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(purchaseToken, "purchaseToken");
        // A zero code does nothing here; any other value is logged and passed to
        // handleBillingResult.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Timber.w(billingResult.getDebugMessage());
            gmsPaymentsRepo.handleBillingResult(billingResult);
        }
    }
}
