package app.billing2;

import f.a.a.a.f_2;
import j.p.c.j_2;

public final class ConsumeListener {
    public final GmsPaymentsRepo owner;

    public ConsumeListener(GmsPaymentsRepo gmsPaymentsRepo) {
        this.owner = gmsPaymentsRepo;
    }

    public final void onConsumeResponse(f_2 billingResult, String purchaseToken) {
        GmsPaymentsRepo gmsPaymentsRepo = this.owner;
        j_2.e(gmsPaymentsRepo, "this$0");
        j_2.e(billingResult, "billingResult");
        j_2.e(purchaseToken, "purchaseToken");
        // A zero code does nothing here; any other value is logged and passed to
        // handleBillingResult.
        if (billingResult.a != 0) {
            p.a.a.d(billingResult.b);
            gmsPaymentsRepo.handleBillingResult(billingResult);
        }
    }
}
