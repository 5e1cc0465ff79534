package pl.weldevo.gms.payments

import com.android.billingclient.api.Purchase

class CachedPurchase(
    val purchase: Purchase,
) {
    var id: Int = 0

    /**
     * Equality and hashing follow only the wrapped purchase, never id; a bare Purchase can also
     * match.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is CachedPurchase -> purchase == other.purchase
            is Purchase -> purchase == other
            else -> false
        }
    }

    override fun hashCode(): Int {
        return purchase.hashCode()
    }

    override fun toString(): String {
        return "CachedPurchase(data=$purchase)"
    }
}
