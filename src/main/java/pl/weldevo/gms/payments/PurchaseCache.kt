/*
 * Storage contract for purchases: lookups and acknowledgement work on CachedPurchase, while getAll
 * exposes the stored list as a Flow.
 */
package pl.weldevo.gms.payments

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.Flow

interface PurchaseCache {

    suspend fun acknowledgePurchase(purchase: CachedPurchase)

    suspend fun getPurchase(purchase: Purchase): CachedPurchase?

    suspend fun insert(vararg purchases: Purchase)

    fun getAll(): Flow<List<CachedPurchase>>

    suspend fun deleteAll()
}
