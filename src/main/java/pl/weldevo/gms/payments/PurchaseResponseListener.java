/*
 * Handles the result of acknowledging one Purchase, which is captured at construction, so each
 * acknowledge call needs its own listener. Success becomes a PaymentSuccess event and UI message
 * on the owning GmsPaymentsRepo, and failure goes to the repo's handleBillingResult.
 */
package pl.weldevo.gms.payments;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import app.billing.result.PaymentSuccess;
import timber.log.Timber;
import kotlin.jvm.internal.Intrinsics;

public final class PurchaseResponseListener implements com.android.billingclient.api.AcknowledgePurchaseResponseListener {
    public final GmsPaymentsRepo owner;
    public final Purchase purchase;

    public PurchaseResponseListener(GmsPaymentsRepo gmsPaymentsRepo, Purchase purchase) {
        this.owner = gmsPaymentsRepo;
        this.purchase = purchase;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        GmsPaymentsRepo gmsPaymentsRepo = this.owner;
        Purchase purchase = this.purchase;
        Intrinsics.checkNotNullParameter(gmsPaymentsRepo, "this$0");
        Intrinsics.checkNotNullParameter(purchase, "$purchase");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // Only code 0 publishes a PaymentSuccess for the purchase's SKU and posts a UI message;
        // any other code goes to handleBillingResult.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Timber.d("purchase = [" + purchase + ']');
            String sku = purchase.getSku();
            // If getSku returns null, this throws before any event is posted or queryRunning is
            // reset.
            Intrinsics.checkNotNullExpressionValue(sku, "purchase.sku");
            PaymentSuccess paymentSuccess = new PaymentSuccess(sku);
            // The same PaymentSuccess instance goes to the event bus and, through its string form,
            // into the UI message text.
            gmsPaymentsRepo.getEventBus().postValue(paymentSuccess);
            gmsPaymentsRepo.postUiMessage(Intrinsics.stringPlus("PAYMENT_SUCCESS: ", paymentSuccess));
        } else {
            Timber.d(Intrinsics.stringPlus("response is ", billingResult.getDebugMessage()));
            gmsPaymentsRepo.handleBillingResult(billingResult);
        }
        // This is reset on both paths, so a failed response also leaves queryRunning false.
        gmsPaymentsRepo.setQueryRunning(false);
    }
}
