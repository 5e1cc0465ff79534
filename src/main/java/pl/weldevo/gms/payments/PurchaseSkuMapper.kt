package pl.weldevo.gms.payments

import androidx.arch.core.util.Function

// Maps a list of cached purchases to their SKUs.
class PurchaseSkuMapper<I, O> : Function<Any?, Any> {
    /**
     * Input must be a list of CachedPurchase; other inputs make the cast throw.
     */
    override fun apply(input: Any?): Any {
        input as List<CachedPurchase>
        return input.map { it.purchase.sku }
    }
}
