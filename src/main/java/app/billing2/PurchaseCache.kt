package app.billing2

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.Flow

interface PurchaseCache {

    suspend fun acknowledgePurchase(purchase: CachedPurchase)

    /**
     * Nullable result: callers must handle a purchase with no cached entry.
     */
    suspend fun savePurchase(purchase: Purchase): CachedPurchase?

    suspend fun storePurchases(purchases: Array<Purchase>?)

    fun observePurchases(): Flow<List<CachedPurchase>>

    suspend fun clear()
}
