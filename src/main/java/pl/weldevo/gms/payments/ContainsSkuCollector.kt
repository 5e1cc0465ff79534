/*
 * Turns each emitted list of cached purchases into one Boolean for the downstream collector: true
 * when any purchase's SKU is in the repo's no-ads list.
 */
package pl.weldevo.gms.payments

import kotlinx.coroutines.flow.FlowCollector

class ContainsSkuCollector(
    private val collector: FlowCollector<Boolean>,
    private val repo: GmsPaymentsRepo
) : FlowCollector<List<CachedPurchase>> {

    override suspend fun emit(value: List<CachedPurchase>) {
        // An empty purchase list emits false.
        val containsSku = value.any { cachedPurchase ->
            val sku = cachedPurchase.purchase.sku
            repo.noAdsInAppSkuList.contains(sku)
        }
        collector.emit(containsSku)
    }
}
