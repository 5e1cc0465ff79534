package app.billing2;

import f.a.a.a.f_2;
import timber.log.Timber;
import kotlin.jvm.internal.Intrinsics;

public final class ConsumeListener implements com.android.billingclient.api.ConsumeResponseListener {
    public final GmsPaymentsRepo owner;

    public ConsumeListener(GmsPaymentsRepo gmsPaymentsRepo) {
        this.owner = gmsPaymentsRepo;
    }

    @Override
    public final void a(f_2 billingResult, String purchaseToken) {
        GmsPaymentsRepo gmsPaymentsRepo = this.owner;
        Intrinsics.checkNotNullParameter(gmsPaymentsRepo, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(purchaseToken, "purchaseToken");
        // A zero code does nothing here; any other value is logged and passed to
        // handleBillingResult.
        if (billingResult.a != 0) {
            Timber.w(billingResult.b);
            gmsPaymentsRepo.handleBillingResult(billingResult);
        }
    }
}
