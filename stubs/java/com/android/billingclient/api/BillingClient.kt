// Stand-in for the Google Play Billing Library 3.x internals (BillingClientImpl, BillingResult, the
// params and the queued calls) that pl.weldevo.gms.payments.GmsPaymentsRepo reaches into. It talks
// to no Play store: StandInStore answers every call.
package com.android.billingclient.api

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient.BillingResponseCode
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future

class BillingResult {
    var responseCode: Int = 0
    var debugMessage: String = ""

    override fun toString() = "BillingResult(responseCode=$responseCode, debugMessage=$debugMessage)"
}

/** The results the client reports. */
object BillingResults {
    private fun result(code: Int, message: String) = BillingResult().apply { responseCode = code; debugMessage = message }

    val OK = result(BillingResponseCode.OK, "")
    val SERVICE_DISCONNECTED = result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.")
    val SERVICE_TIMEOUT = result(BillingResponseCode.SERVICE_TIMEOUT, "Timeout communicating with service.")
    val ACKNOWLEDGE_NOT_SUPPORTED =
        result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support acknowledging purchases.")
    val EXTRA_PARAMS_NOT_SUPPORTED = result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support extra params.")
    val FEATURE_NOT_SUPPORTED = result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support the feature.")
    val SUBSCRIPTIONS_NOT_SUPPORTED =
        result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support subscriptions.")
    val SUBSCRIPTION_UPDATE_NOT_SUPPORTED =
        result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support subscription update.")
    val MULTI_ITEM_PURCHASES_NOT_SUPPORTED =
        result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support multi-item purchases.")
    val EMPTY_SKU_TYPE = result(BillingResponseCode.DEVELOPER_ERROR, "SKU type can't be empty.")
    val INVALID_PURCHASE_TOKEN = result(BillingResponseCode.DEVELOPER_ERROR, "Invalid purchase token.")
}

interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

class AcknowledgePurchaseParams {
    var purchaseToken: String = ""
}

class ConsumeParams {
    var purchaseToken: String = ""
}

class BillingFlowParams {
    var hasSkuPackageName = false
    var obfuscatedAccountId: String? = null
    var oldSku: String? = null
    var oldSkuPurchaseToken: String? = null
    var obfuscatedProfileId: String? = null
    var replaceSkusProrationMode = 0
    var skuDetailsList = ArrayList<SkuDetails>()
    var vrPurchaseFlow = false
}

/** A SKU asked for in a details query. */
class RequestedSku(val sku: String)

abstract class BillingClient {
    abstract val isReady: Boolean
    abstract fun queryPurchases(skuType: String): Purchase.PurchasesResult
    abstract fun startConnection(listener: BillingClientStateListener)

    object BillingResponseCode {
        const val SERVICE_TIMEOUT = -3
        const val FEATURE_NOT_SUPPORTED = -2
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }
}

/** Connects to StandInStore, which supports every feature the engine asks about. */
class BillingClientImpl(version: String?, @JvmField val context: Context, listener: PurchasesUpdatedListener) :
    BillingClient() {
    @JvmField val libraryVersion = version ?: "3.0.3"
    @JvmField val broadcastManager = BroadcastManager(Receiver(listener))
    /**
     * Every feature flag is fixed at true here, whereas the library sets them from what the Play
     * service reports when connecting.
     */
    @JvmField val subscriptionsSupported = true
    @JvmField val subscriptionUpdateSupported = true
    @JvmField val extraParamsSupported = true
    @JvmField val billingApi9Supported = true
    @JvmField val offerIdTokensSupported = true
    @JvmField val billingApi15Supported = true
    @JvmField val multiItemPurchasesSupported = true
    @JvmField val pendingPurchasesEnabled = true
    private var ready = false
    private val executor = Executors.newSingleThreadExecutor()

    init {
        current = this
    }

    override val isReady: Boolean
        get() = ready

    /**
     * Answers synchronously from StandInStore even before startConnection has finished. The
     * library answers SERVICE_DISCONNECTED when not ready, and its result also carries a
     * BillingResult.
     */
    override fun queryPurchases(skuType: String) = Purchase.PurchasesResult(StandInStore.purchases(skuType))

    override fun startConnection(listener: BillingClientStateListener) {
        // Succeeds on the main looper without binding to any service. The library binds to the
        // Play billing service and can report failure or disconnection.
        Handler(Looper.getMainLooper()).post {
            ready = true
            listener.onBillingSetupFinished(BillingResults.OK)
        }
    }

    /** Result of a call that could not be queued. */
    fun unqueuedCallResult() = BillingResults.SERVICE_DISCONNECTED

    /** Runs a queued call; the store always answers, so the timeout call is never needed. */
    fun executeAsync(callable: Callable<*>, timeoutMillis: Long, onTimeout: Runnable?): Future<*> =
        executor.submit(callable)

    class Receiver(@JvmField val purchasesUpdatedListener: PurchasesUpdatedListener)

    class BroadcastManager(@JvmField val receiver: Receiver)

    companion object {
        /** The client the store's purchase screen reports to. */
        @JvmField var current: BillingClientImpl? = null
    }
}

/** Acknowledges a purchase. */
class AcknowledgePurchaseCall(
    private val client: BillingClientImpl,
    private val params: AcknowledgePurchaseParams,
    private val listener: AcknowledgePurchaseResponseListener
) : Callable<Unit> {
    /**
     * Reports OK even when no stored purchase has the token, and ignores the client. The library
     * reports the Play service's answer.
     */
    override fun call() =
        listener.onAcknowledgePurchaseResponse(BillingResults.OK.also { StandInStore.acknowledge(params.purchaseToken) })
}

/** Consumes a purchase. */
class ConsumeCall(
    private val client: BillingClientImpl,
    private val params: ConsumeParams,
    private val listener: ConsumeResponseListener
) : Callable<Unit> {
    /**
     * Likewise reports OK for any token, whether or not a purchase was removed.
     */
    override fun call() =
        listener.onConsumeResponse(BillingResults.OK.also { StandInStore.consume(params.purchaseToken) }, params.purchaseToken)
}

/** Queries SKU details. */
class QuerySkuDetailsCall(
    private val client: BillingClientImpl,
    private val skuType: String,
    private val skus: List<RequestedSku>,
    private val listener: SkuDetailsResponseListener
) : Callable<Unit> {
    override fun call() =
        listener.onSkuDetailsResponse(BillingResults.OK, StandInStore.details(client.context, skuType, skus.map { it.sku }))
}

/** Timeout reports of the three calls above. */
class AcknowledgePurchaseTimeout(private val listener: AcknowledgePurchaseResponseListener) : Runnable {
    override fun run() = listener.onAcknowledgePurchaseResponse(BillingResults.SERVICE_TIMEOUT)
}

class ConsumeTimeout(private val listener: ConsumeResponseListener, private val params: ConsumeParams) : Runnable {
    override fun run() = listener.onConsumeResponse(BillingResults.SERVICE_TIMEOUT, params.purchaseToken)
}

class QuerySkuDetailsTimeout(private val listener: SkuDetailsResponseListener) : Runnable {
    override fun run() = listener.onSkuDetailsResponse(BillingResults.SERVICE_TIMEOUT, null)
}

/** Gets the buy intent of a SKU: the store's purchase screen, ProxyBillingActivity. */
open class BuyIntent : Callable<Bundle> {
    /**
     * Whatever SKU or params the subclasses are given, the bundle holds only an OK response code
     * and no purchase intent.
     */
    override fun call() = Bundle().apply { putInt("RESPONSE_CODE", BillingResponseCode.OK) }
}

class ExtraParamsBuyIntent(
    client: BillingClientImpl,
    apiVersion: Int,
    skuDetails: SkuDetails,
    itemType: String,
    params: BillingFlowParams,
    extras: Bundle
) : BuyIntent()

class ReplaceSkusBuyIntent(client: BillingClientImpl, params: BillingFlowParams, skuDetails: SkuDetails) : BuyIntent()

class PlainBuyIntent(client: BillingClientImpl, skuDetails: SkuDetails, itemType: String) : BuyIntent()
