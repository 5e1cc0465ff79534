package app.billing2;

import com.android.billingclient.api.Purchase;

import app.billing.result.PaymentSuccess;
import f.a.a.a.f_2;
import j.p.c.j_2;

public final class PurchaseResponseListener {
    public final GmsPaymentsRepo owner;
    public final Purchase purchase;

    public PurchaseResponseListener(GmsPaymentsRepo gmsPaymentsRepo, Purchase purchase) {
        this.owner = gmsPaymentsRepo;
        this.purchase = purchase;
    }

    public final void onPurchaseResponse(f_2 billingResult) {
        GmsPaymentsRepo gmsPaymentsRepo = this.owner;
        Purchase purchase = this.purchase;
        j_2.e(gmsPaymentsRepo, "this$0");
        j_2.e(purchase, "$purchase");
        j_2.e(billingResult, "billingResult");
        // Only code 0 publishes a PaymentSuccess for the purchase's SKU and posts a UI message;
        // any other code goes to handleBillingResult.
        if (billingResult.a == 0) {
            p.a.a.a("purchase = [" + purchase + ']');
            String sku = purchase.c();
            j_2.d(sku, "purchase.sku");
            PaymentSuccess paymentSuccess = new PaymentSuccess(sku);
            gmsPaymentsRepo.eventBus.j(paymentSuccess);
            gmsPaymentsRepo.postUiMessage(j_2.j("PAYMENT_SUCCESS: ", paymentSuccess));
        } else {
            p.a.a.a(j_2.j("response is ", billingResult.b));
            gmsPaymentsRepo.handleBillingResult(billingResult);
        }
        // This is reset on both paths, so a failed response also leaves queryRunning false.
        gmsPaymentsRepo.queryRunning = false;
    }
}
