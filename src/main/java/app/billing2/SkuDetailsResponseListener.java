package app.billing2;

import com.android.billingclient.api.SkuDetails;

import java.util.Iterator;
import java.util.List;

import f.a.a.a.f_2;
import j.p.c.j_2;
import util.concurrent.a0;
import util.concurrent.h1;
import util.concurrent.l0;

public final class SkuDetailsResponseListener {
    public final GmsPaymentsRepo owner;

    public SkuDetailsResponseListener(GmsPaymentsRepo gmsPaymentsRepo) {
        this.owner = gmsPaymentsRepo;
    }

    /**
     * list may be null and is read only when responseCode is 0.
     */
    public final void onSkuDetailsResponse(f_2 billingResult, List list) {
        GmsPaymentsRepo gmsPaymentsRepo = this.owner;
        j_2.e(gmsPaymentsRepo, "this$0");
        j_2.e(billingResult, "billingResult");
        int responseCode = billingResult.a;
        if (responseCode == 0) {
            p.a.a.a(j_2.j("skuDetailsList ", list == null ? null : j.l.e_2.m(list, "\n", null, null, 0, null, null, 62)));
            // A null or empty list with code 0 is only logged: nothing is inserted, and
            // handleBillingResult is not called.
            if (!(list == null || list.isEmpty())) {
                j_2.d(list, "skuDetailsList");
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    SkuDetails skuDetails = (SkuDetails) it.next();
                    // Each SKU is handled in its own coroutine with a fresh job
                    h.a.a.a.a.Q(h.a.a.a.a.a(j.n.f_2.a.a_2.d((h1) h.a.a.a.a.b(null, 1, null), (a0) l0.b_3)), null, null, new InsertSkuDetailsAction(skuDetails, gmsPaymentsRepo, null), 3, null);
                }
                return;
            }
            return;
        }
        // Any non-zero responseCode is logged and then handed to the repo's shared handler.
        p.a.a.b(billingResult.b);
        gmsPaymentsRepo.handleBillingResult(billingResult);
    }
}
