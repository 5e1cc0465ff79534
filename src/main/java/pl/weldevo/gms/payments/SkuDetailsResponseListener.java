/*
 * Receives the result of a Play Billing SKU details query on behalf of a GmsPaymentsRepo. On an OK
 * response it logs the list, then for each SkuDetails launches a coroutine on the IO dispatcher
 * that runs InsertSkuDetailsAction with the repo. An OK response with a null or empty list does
 * nothing further. Any other response code is logged as an error and passed to the repo's
 * handleBillingResult.
 */
package pl.weldevo.gms.payments;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import timber.log.Timber;

public final class SkuDetailsResponseListener implements com.android.billingclient.api.SkuDetailsResponseListener {
    /**
     * Set once in the constructor; both the insert actions and the error path report to this repo.
     */
    public final GmsPaymentsRepo owner;

    public SkuDetailsResponseListener(GmsPaymentsRepo gmsPaymentsRepo) {
        this.owner = gmsPaymentsRepo;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List list) {
        GmsPaymentsRepo gmsPaymentsRepo = this.owner;
        Intrinsics.checkNotNullParameter(gmsPaymentsRepo, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Timber.d(Intrinsics.stringPlus("skuDetailsList ", list == null ? null : CollectionsKt.joinToString(list, "\n", "", "", -1, "...", null)));
            if (!(list == null || list.isEmpty())) {
                Intrinsics.checkNotNullExpressionValue(list, "skuDetailsList");
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    SkuDetails skuDetails = (SkuDetails) it.next();
                    // Each SKU is handled in its own coroutine with a fresh job
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> {
                        // Launch returns without waiting, so the inserts run concurrently and may
                        // finish after this method returns, in any order.
                        new InsertSkuDetailsAction(skuDetails, gmsPaymentsRepo).invoke();
                        return Unit.INSTANCE;
                    });
                }
                return;
            }
            return;
        }
        // Non-OK codes skip the list entirely, even if one was supplied.
        Timber.e(billingResult.getDebugMessage());
        gmsPaymentsRepo.handleBillingResult(billingResult);
    }
}
