/*
 * Packs a purchase into one string as its original JSON and signature joined by '|', and rebuilds
 * it by splitting on that character.
 */
package pl.weldevo.gms.payments

import com.android.billingclient.api.Purchase
import org.json.JSONException

class PurchaseSerializer {
    fun serialize(purchase: Purchase): String {
        return purchase.originalJson + '|' + purchase.signature
    }

    @Throws(JSONException::class)
    fun deserialize(data: String): Purchase {
        val splittedArray = data.split('|')
        return Purchase(
            /* originalJson = */ splittedArray[0],
            /* signature = */ splittedArray[1],
        )
    }
}
