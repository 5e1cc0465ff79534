/*
 * Maps each purchase list emitted by source to a Boolean saying whether any purchase has a no-ads
 * SKU, with ContainsSkuCollector doing the check.
 */
package pl.weldevo.gms.payments

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(InternalCoroutinesApi::class)
class ContainsSkuFlow(
    private val source: Flow<List<CachedPurchase>>,
    private val repo: GmsPaymentsRepo
) : Flow<Boolean> {

    /**
     * Each collection re-collects source, emitting one Boolean per purchase list.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // The repo's no-ads SKU list is read again on every emission, so a change to it affects
        // later lists.
        source.collect(ContainsSkuCollector(collector, repo))
    }
}
