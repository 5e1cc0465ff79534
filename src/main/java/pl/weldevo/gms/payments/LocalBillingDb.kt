/*
 * Room database exposing the SKU-details store and the purchase cache, with one shared instance
 * kept in its companion.
 */
package pl.weldevo.gms.payments

import androidx.room.RoomDatabase

/**
 * The billing cache database "gms_purchase_db" (LocalBillingDb_Impl): store SKU details in
 * WeldevoSkuDetails and purchases in purchase_table.
 */
abstract class LocalBillingDb : RoomDatabase() {
    abstract fun skuDetailsStore(): SkuDetailsStore
    abstract fun purchaseCache(): PurchaseCache

    companion object {
        /** The one instance, built by DatabaseProvider under this companion's lock. */
        @Volatile
        var instance: LocalBillingDb? = null
    }
}
