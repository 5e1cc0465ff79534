// Stand-in for the Google Play Billing Library 3.x public classes (3.x is not served; 4.0 lacks
// Purchase.getSku() and the internals the app reaches into). No Play store is behind it: StandInStore
// is the store. It prices the SKUs asked for from stubs/billing/catalogue.properties, owns nothing
// unless a test calls StandInStore.addOwnedPurchase, and every purchase flow a user starts ends
// unpaid (USER_CANCELED). Only the members the app calls, under the names it calls them.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Bundle
import org.json.JSONObject
import java.io.File
import java.text.NumberFormat
import java.util.Currency
import java.util.Properties

/** A purchase: a = original JSON, b = signature, c = the parsed JSON. */
class Purchase(@JvmField val a: String, @JvmField val b: String) {
    @JvmField val c = JSONObject(a)

    /** Purchase state: 1 purchased, 2 pending. */
    fun a(): Int = c.optInt("purchaseState", 1)

    /** Purchase token. */
    fun b(): String = c.optString("purchaseToken")

    fun c(): String = c.optString("productId")

    val sku: String
        get() = c()

    override fun equals(other: Any?) = other is Purchase && a == other.a && b == other.b

    override fun hashCode() = a.hashCode()

    override fun toString() = "Purchase. Json: $a"

    /** Result of a purchases query: a = the owned purchases. */
    class PurchasesResult(@JvmField val a: List<Purchase>?)
}

/** Store details of one SKU: a = original JSON, b = the parsed JSON. */
class SkuDetails(@JvmField val a: String) {
    @JvmField val b = JSONObject(a)

    fun a(): String = b.optString("productId")

    /** SKU type, "inapp" or "subs". */
    fun b(): String = b.optString("type")

    /** Package name of the SKU. */
    fun c(): String = b.optString("packageName")

    val sku: String
        get() = a()

    override fun toString() = "SkuDetails: $a"
}

interface AcknowledgePurchaseResponseListener {
    fun a(billingResult: f.a.a.a.f_2)
}

interface ConsumeResponseListener {
    fun a(billingResult: f.a.a.a.f_2, purchaseToken: String)
}

interface SkuDetailsResponseListener {
    fun a(billingResult: f.a.a.a.f_2, skuDetailsList: List<SkuDetails>?)
}

/** The store's purchase screen: the user leaves it without paying, so the flow ends USER_CANCELED. */
class ProxyBillingActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        f.a.a.a.c.current?.d?.b?.a_4?.a(f.a.a.a.f_2().apply { a = 1; b = "User canceled" }, null)
        finish()
    }
}

/** The store behind the stand-in client. */
object StandInStore {
    private const val CATALOGUE = "stubs/billing/catalogue.properties"
    private val owned = mutableListOf<Purchase>()

    /** For tests only: the store now holds a purchase of [sku], not yet acknowledged. */
    @JvmStatic
    @Synchronized
    fun addOwnedPurchase(sku: String, type: String = "inapp") {
        owned += purchase(sku, type, false, "token.$sku.${owned.size}")
    }

    /** For tests only: the store holds no purchases again. */
    @JvmStatic
    @Synchronized
    fun clearOwnedPurchases() = owned.clear()

    @Synchronized
    fun purchases(type: String): List<Purchase> = owned.filter { it.c.optString("type") == type }

    @Synchronized
    fun acknowledge(token: String) {
        val i = owned.indexOfFirst { it.b() == token }
        if (i >= 0) owned[i] = owned[i].run { purchase(c(), c.optString("type"), true, token) }
    }

    @Synchronized
    fun consume(token: String) = owned.removeAll { it.b() == token }

    /** Details of the asked SKUs of [type] that the catalogue lists ("sku = type micros currency title"). */
    fun details(context: Context, type: String, skus: List<String>): List<SkuDetails> {
        val catalogue = Properties().apply { File(CATALOGUE).reader().use { load(it) } }
        return skus.mapNotNull { sku ->
            val fields = catalogue.getProperty(sku)?.trim()?.split(" ", limit = 4)
            if (fields == null || fields[0] != type) return@mapNotNull null
            val micros = fields[1].toLong()
            val price = NumberFormat.getCurrencyInstance()
                .apply { currency = Currency.getInstance(fields[2]) }.format(micros / 1_000_000.0)
            SkuDetails(JSONObject().put("productId", sku).put("type", type).put("price", price)
                .put("price_amount_micros", micros).put("price_currency_code", fields[2])
                .put("title", fields[3]).put("description", fields[3])
                .put("packageName", context.packageName).toString())
        }
    }

    private fun purchase(sku: String, type: String, acknowledged: Boolean, token: String) =
        Purchase(JSONObject().put("productId", sku).put("type", type).put("purchaseState", 1)
            .put("purchaseToken", token).put("acknowledged", acknowledged).toString(), "")
}
