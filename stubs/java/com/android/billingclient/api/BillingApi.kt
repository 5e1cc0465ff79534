// Stand-in for the Google Play Billing Library 3.x public classes (3.x is not served; 4.0 lacks
// Purchase.getSku() and the internals the app reaches into). No Play store is behind it: StandInStore
// is the store. It prices the SKUs asked for from stubs/billing/catalogue.properties, owns nothing
// unless a test calls StandInStore.addOwnedPurchase, and every purchase flow a user starts ends
// unpaid (USER_CANCELED). Only the members the app calls.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Bundle
import org.json.JSONObject
import java.io.File
import java.text.NumberFormat
import java.util.Currency
import java.util.Properties

/** A purchase: its original JSON and signature, and that JSON parsed. */
class Purchase(val originalJson: String, val signature: String) {
    @JvmField val parsedJson = JSONObject(originalJson)

    /** Purchase state: 1 purchased, 2 pending. */
    val purchaseState: Int
        get() = parsedJson.optInt("purchaseState", 1)

    val purchaseToken: String
        get() = parsedJson.optString("purchaseToken")

    val sku: String
        get() = parsedJson.optString("productId")

    override fun equals(other: Any?) = other is Purchase && originalJson == other.originalJson && signature == other.signature

    override fun hashCode() = originalJson.hashCode()

    override fun toString() = "Purchase. Json: $originalJson"

    /** Result of a purchases query: the owned purchases. */
    class PurchasesResult(val purchasesList: List<Purchase>?)
}

/** Store details of one SKU: its original JSON, and that JSON parsed. */
class SkuDetails(val originalJson: String) {
    @JvmField val parsedJson = JSONObject(originalJson)

    val sku: String
        get() = parsedJson.optString("productId")

    /** SKU type, "inapp" or "subs". */
    val type: String
        get() = parsedJson.optString("type")

    /** Package name of the SKU. */
    val packageName: String
        get() = parsedJson.optString("packageName")

    override fun toString() = "SkuDetails: $originalJson"
}

interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}

interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?)
}

/** The store's purchase screen: the user leaves it without paying, so the flow ends USER_CANCELED. */
class ProxyBillingActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reports to the most recently built client, with no purchases. The library's activity
        // instead shows Google Play's purchase screen and reports what the user did there.
        BillingClientImpl.current?.broadcastManager?.receiver?.purchasesUpdatedListener
            ?.onPurchasesUpdated(BillingResult().apply { responseCode = BillingClient.BillingResponseCode.USER_CANCELED; debugMessage = "User canceled" }, null)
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
    fun addOwnedPurchase(sku: String, type: String = BillingClient.SkuType.INAPP) {
        owned += purchase(sku, type, false, "token.$sku.${owned.size}")
    }

    /** For tests only: the store holds no purchases again. */
    @JvmStatic
    @Synchronized
    fun clearOwnedPurchases() = owned.clear()

    @Synchronized
    fun purchases(type: String): List<Purchase> = owned.filter { it.parsedJson.optString("type") == type }

    @Synchronized
    fun acknowledge(token: String) {
        val i = owned.indexOfFirst { it.purchaseToken == token }
        if (i >= 0) owned[i] = owned[i].run { purchase(sku, parsedJson.optString("type"), true, token) }
    }

    @Synchronized
    fun consume(token: String) = owned.removeAll { it.purchaseToken == token }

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
