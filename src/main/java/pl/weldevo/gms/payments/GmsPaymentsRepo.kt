/*
 * Bridges the app to the device's billing service: it connects a BillingClient, loads product
 * details, launches purchases, and keeps a local database of owned purchases in step with the
 * store. The constructor starts the connection, and onBillingSetupFinished then queries product
 * details and current purchases. Purchase results come back through onPurchasesUpdated and go
 * through processPurchases, which consumes or acknowledges each purchase before replacing the
 * cache inside one transaction. Errors and restores are posted to eventBus, and optionally shown
 * as toasts. The flags buyFlowActive, queryRunning and connecting are shared across the main
 * thread and IO coroutines and decide whether reconnects, queries and cache wipes happen.
 */
package pl.weldevo.gms.payments

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import androidx.room.withTransaction
import app.billing.result.PaymentError
import app.billing.result.PaymentErrorType
import app.billing.result.PaymentRestored
import app.billing.result.PaymentResult
import app.billing.result.WeldevoSkuDetails
import app.util.livedata.EventLiveData
import com.android.billingclient.api.AcknowledgePurchaseCall
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseTimeout
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingResults
import com.android.billingclient.api.ConsumeCall
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeTimeout
import com.android.billingclient.api.ExtraParamsBuyIntent
import com.android.billingclient.api.PlainBuyIntent
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QuerySkuDetailsCall
import com.android.billingclient.api.QuerySkuDetailsTimeout
import com.android.billingclient.api.ReplaceSkusBuyIntent
import com.android.billingclient.api.RequestedSku
import com.android.billingclient.api.SkuDetails
import com.google.android.gms.internal.play_billing.BillingHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Owns one billing connection per Activity and acts as both its purchase listener and its
 * connection-state listener, so every purchase result and setup callback comes back here. SKUs
 * listed in consumablesInAppSkuList are consumed after purchase; every other owned SKU is
 * acknowledged instead.
 */
class GmsPaymentsRepo(
    @JvmField val activity: Activity,
    private val inAppSkuList: List<String>,
    val noAdsInAppSkuList: List<String>,
    private val subscriptionsSkuList: List<String>,
    private val reportToUi: Boolean = false,
    private val consumablesInAppSkuList: List<String> = emptyList()
) : PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Taken from the activity at construction; if it is null, requireNotNull in the next
     * initializer throws IllegalArgumentException before the repo exists.
     */
    internal var application: Application? = activity.application
    /**
     * This repo is passed in as the purchases-updated listener, so purchase results reach
     * onPurchasesUpdated.
     */
    internal val billingClient: BillingClient = BillingClientImpl(
        null,
        requireNotNull(application) { "Please provide a valid Context." },
        this
    )
    /**
     * Must stay declared above purchasesFlow: property initializers run in order, and
     * purchasesFlow reads the database through getLocalDb while it is being built.
     */
    private val dbLazy = lazy(DatabaseProvider(this))
    /**
     * Built on first access only, by SkuDetailsLiveDataProvider with this repo.
     */
    val skuDetailsLiveData by lazy(SkuDetailsLiveDataProvider(this))
    /**
     * Wraps the stream of every cached purchase row in ContainsSkuFlow, which emits Booleans.
     */
    val purchasesFlow: Flow<Boolean> = with(getLocalDb()) {
        ContainsSkuFlow(purchaseCache().getAll(), this@GmsPaymentsRepo)
    }
    /**
     * Single channel for PaymentResult values: errors from reportError and ITEM_ALREADY_OWNED, and
     * PaymentRestored from acknowledgeNonConsumables.
     */
    val eventBus = EventLiveData<PaymentResult>()

    /**
     * Set just before a buy intent is requested; the next processPurchases keeps the existing
     * cache rows once and clears the flag.
     */
    var buyFlowActive = false
    /**
     * Guards queryPurchasesIfNotRunning against overlapping queries; processPurchases clears it on
     * success and on failure.
     */
    var queryRunning = false
    /**
     * True between startConnection and either setup callback, so ensureConnected does not start a
     * second connection.
     */
    var connecting = false

    /**
     * Most recent error passed to reportError; it is never cleared here.
     */
    var lastError: PaymentError? = null

    /**
     * Each result is delivered to a PurchaseResponseListener. None is returned to the caller, so
     * the loop never waits for acknowledgements.
     */
    private suspend fun acknowledgeNonConsumables(nonConsumables: List<Purchase>) {
        Timber.d("nonConsumables = [$nonConsumables]")

        nonConsumables.forEach {
            // A purchase without an "acknowledged" field counts as acknowledged because of the
            // true default, and goes to the restore branch.
            if (!it.parsedJson.optBoolean("acknowledged", true)) {
                Timber.d("purchase = [$it]")
                val acknowledgePurchaseParams = AcknowledgePurchaseParams()
                acknowledgePurchaseParams.purchaseToken =
                    it.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set")
                // A new listener for each purchase, so the result handler knows which purchase it
                // refers to.
                val acknowledgePurchaseResponseListener = PurchaseResponseListener(this, it)
                val client = billingClient as BillingClientImpl
                // Every failure before the call is sent to the same listener, so the listener
                // handles all outcomes whether or not the service was contacted.
                if (!client.isReady) {
                    acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(BillingResults.SERVICE_DISCONNECTED)
                    return@forEach
                }

                if (TextUtils.isEmpty(acknowledgePurchaseParams.purchaseToken)) {
                    BillingHelper.logWarn("BillingClient", "Please provide a valid purchase token.")
                    acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(BillingResults.INVALID_PURCHASE_TOKEN)
                    return@forEach
                }
                // Acknowledgement needs billing API level 9. Older services get
                // ACKNOWLEDGE_NOT_SUPPORTED for every unacknowledged purchase.
                if (!client.billingApi9Supported) {
                    acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(BillingResults.ACKNOWLEDGE_NOT_SUPPORTED)
                    return@forEach
                }
                // Runs the call in the background with a 30000 ms limit; on timeout the
                // AcknowledgePurchaseTimeout callback reports to the same listener.
                val future = client.executeAsync(
                    AcknowledgePurchaseCall(client, acknowledgePurchaseParams, acknowledgePurchaseResponseListener),
                    30000L,
                    AcknowledgePurchaseTimeout(acknowledgePurchaseResponseListener)
                )
                // A null future means the call was never queued; the client supplies the result to
                // report in that case.
                if (future == null) {
                    acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(client.unqueuedCallResult())
                }
            } else {
                // an acknowledged purchase missing from the cache is reported as restored
                if (getLocalDb().purchaseCache().getPurchase(it) == null) {
                    // Also clears queryRunning, the same flag processPurchases clears at its end.
                    val paymentRestored = PaymentRestored(it.sku)
                    eventBus.postValue(paymentRestored)
                    postUiMessage(paymentRestored.toString())
                    getLocalDb().purchaseCache().insert(it)
                    queryRunning = false
                }
            }
        }
    }

    /**
     * Same pattern as acknowledgement, but without the API level or empty-token checks. All
     * consume results go to one shared ConsumeListener, which gets the token to tell the calls
     * apart.
     */
    private fun consumeConsumables(consumables: List<Purchase>) {
        Timber.d("consumables = [$consumables]")

        consumables.forEach {
            Timber.d("foreach it is $it")
            val consumeParams = ConsumeParams()
            // A purchase without a token throws here and stops the loop; processPurchases catches
            // it and reports DEVELOPER_ERROR.
            consumeParams.purchaseToken = it.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set")
            val consumeResponseListener = ConsumeListener(this)
            val client = billingClient as BillingClientImpl
            if (!client.isReady) {
                consumeResponseListener.onConsumeResponse(BillingResults.SERVICE_DISCONNECTED, consumeParams.purchaseToken)
                return@forEach
            }
            // Consumption runs in the background with a 30000 ms limit; ConsumeTimeout gets the
            // params so it can report the token.
            val future = client.executeAsync(
                ConsumeCall(client, consumeParams, consumeResponseListener),
                30000L,
                ConsumeTimeout(consumeResponseListener, consumeParams)
            )
            // Unqueued calls are reported right away with the client's result, the same as when
            // the service is not ready.
            if (future == null) {
                consumeResponseListener.onConsumeResponse(client.unqueuedCallResult(), consumeParams.purchaseToken)
            }
        }
    }

    /**
     * Builds a buy intent for one SKU and starts ProxyBillingActivity with it. Every failure,
     * including timeouts, goes to the client's purchases-updated listener and is never thrown,
     * except a missing originalJson, which throws IllegalStateException.
     */
    internal fun launchBillingFlow(
        activity: Activity,
        storeSkuDetails: WeldevoSkuDetails
    ) {
        Timber.d("activity = [$activity], storeSkuDetails = [$storeSkuDetails]")
        // SkuDetails is rebuilt from the stored JSON, so the details must have come from the store
        // at some point.
        val skuDetails = SkuDetails(
            storeSkuDetails.originalJson ?: throw IllegalStateException(
                "SkuDetail doesn't contain " +
                        "original json, you should first fetch it from db"
            )
        )
        Timber.d("activity = [$activity], skuDetails = [$skuDetails]")
        // The list holds exactly the one SKU passed in, so the multi-item branches below see size
        // 1.
        val skuDetailsList = ArrayList<SkuDetails>().also { it.add(skuDetails) }
        if (skuDetailsList.isEmpty()) {
            throw IllegalArgumentException("SkuDetails must be provided.")
        }
        for (i in 0 until skuDetailsList.size) {
            if (skuDetailsList[i] == null) {
                throw IllegalArgumentException("SKU cannot be null.")
            }
        }
        // Rules for multi-SKU purchases: all SKUs share one type and one package name, except
        // where either side is play_pass_subs.
        if (skuDetailsList.size > 1) {
            val firstSkuDetails = skuDetailsList[0]
            val skuType = firstSkuDetails.type
            for (i in 0 until skuDetailsList.size) {
                val otherSkuDetails = skuDetailsList[i]
                if (skuType != "play_pass_subs" && otherSkuDetails.type != "play_pass_subs"
                    && skuType != otherSkuDetails.type
                ) {
                    throw IllegalArgumentException("SKUs should have the same type.")
                }
            }
            val packageName = firstSkuDetails.packageName
            for (i in 0 until skuDetailsList.size) {
                val otherSkuDetails = skuDetailsList[i]
                if (skuType != "play_pass_subs" && otherSkuDetails.type != "play_pass_subs"
                    && packageName != otherSkuDetails.packageName
                ) {
                    throw IllegalArgumentException("All SKUs must have the same package name.")
                }
            }
        }
        // Account ids, old SKU and proration mode are left empty, so this path never replaces a
        // subscription.
        val billingFlowParams = BillingFlowParams()
        // A non-empty package name alone makes the flow need extra-params support. For example, a
        // SKU with a package name on a client without extraParamsSupported ends with
        // EXTRA_PARAMS_NOT_SUPPORTED.
        billingFlowParams.hasSkuPackageName = !skuDetailsList[0].packageName.isEmpty()
        billingFlowParams.obfuscatedAccountId = null
        billingFlowParams.obfuscatedProfileId = null
        billingFlowParams.oldSku = null
        billingFlowParams.oldSkuPurchaseToken = null
        billingFlowParams.replaceSkusProrationMode = 0
        billingFlowParams.skuDetailsList = skuDetailsList
        billingFlowParams.vrPurchaseFlow = false
        // Set before the readiness checks, so it stays true even when the flow fails and stays in
        // effect until processPurchases runs.
        buyFlowActive = true

        // The checks below each report a specific result code and return, in the order readiness,
        // subscriptions, subscription update, extra params, then multi-item.
        val client = billingClient as BillingClientImpl
        if (!client.isReady) {
            client.broadcastManager.receiver.purchasesUpdatedListener.onPurchasesUpdated(BillingResults.SERVICE_DISCONNECTED, null)
            return
        }
        val itemType = skuDetailsList[0].type
        // Subscriptions are checked against this client's own support flag, and only for the first
        // SKU's type.
        if (itemType == SkuType.SUBS && !client.subscriptionsSupported) {
            BillingHelper.logWarn("BillingClient", "Current client doesn't support subscriptions.")
            client.broadcastManager.receiver.purchasesUpdatedListener.onPurchasesUpdated(BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED, null)
            return
        }
        val oldSkuItemId = billingFlowParams.oldSku
        if (oldSkuItemId != null && !client.subscriptionUpdateSupported) {
            BillingHelper.logWarn("BillingClient", "Current client doesn't support subscriptions update.")
            client.broadcastManager.receiver.purchasesUpdatedListener.onPurchasesUpdated(BillingResults.SUBSCRIPTION_UPDATE_NOT_SUPPORTED, null)
            return
        }
        // Any extra parameter needs extraParamsSupported; without it the flow stops instead of
        // dropping the parameters.
        if ((billingFlowParams.vrPurchaseFlow || billingFlowParams.obfuscatedAccountId != null
                    || billingFlowParams.obfuscatedProfileId != null
                    || billingFlowParams.replaceSkusProrationMode != 0 || billingFlowParams.hasSkuPackageName)
            && !client.extraParamsSupported
        ) {
            BillingHelper.logWarn("BillingClient", "Current client doesn't support extra params for buy intent.")
            client.broadcastManager.receiver.purchasesUpdatedListener.onPurchasesUpdated(BillingResults.EXTRA_PARAMS_NOT_SUPPORTED, null)
            return
        }
        if (skuDetailsList.size > 1 && !client.multiItemPurchasesSupported) {
            BillingHelper.logWarn("BillingClient", "Current client doesn't support multi-item purchases.")
            client.broadcastManager.receiver.purchasesUpdatedListener.onPurchasesUpdated(BillingResults.MULTI_ITEM_PURCHASES_NOT_SUPPORTED, null)
            return
        }
        // Comma-separated text of the SKU details used only in logs; two entries a and b give "a,
        // b".
        var skus = ""
        for (i in skuDetailsList.indices) {
            skus = "$skus${skuDetailsList[i]}"
            if (i < skuDetailsList.size - 1) {
                skus = "$skus, "
            }
        }
        BillingHelper.logVerbose("BillingClient", "Constructing buy intent for $skus, item type: $itemType")
        // Clients that support extra params get a Bundle-based intent. Others fall back to the
        // replace-SKUs intent when an old SKU is set, or else to the plain intent.
        val future = if (client.extraParamsSupported) {
            val extraParams = Bundle()
            extraParams.putString("playBillingLibraryVersion", client.libraryVersion)
            if (billingFlowParams.replaceSkusProrationMode != 0) {
                extraParams.putInt("prorationMode", billingFlowParams.replaceSkusProrationMode)
            }
            if (!TextUtils.isEmpty(billingFlowParams.obfuscatedAccountId)) {
                extraParams.putString("accountId", billingFlowParams.obfuscatedAccountId)
            }
            if (!TextUtils.isEmpty(billingFlowParams.obfuscatedProfileId)) {
                extraParams.putString("obfuscatedProfileId", billingFlowParams.obfuscatedProfileId)
            }
            if (billingFlowParams.vrPurchaseFlow) {
                extraParams.putBoolean("vr", true)
            }
            if (!TextUtils.isEmpty(billingFlowParams.oldSku)) {
                extraParams.putStringArrayList("skusToReplace", arrayListOf(billingFlowParams.oldSku))
            }
            if (!TextUtils.isEmpty(billingFlowParams.oldSkuPurchaseToken)) {
                extraParams.putString("oldSkuPurchaseToken", billingFlowParams.oldSkuPurchaseToken)
            }
            if (!TextUtils.isEmpty(null)) {
                extraParams.putString("oldSkuPurchaseId", null)
            }
            if (!TextUtils.isEmpty(null)) {
                extraParams.putString("paymentsPurchaseParams", null)
            }
            // Pending purchases are announced only when API level 9 is available and the client
            // has them enabled.
            if (client.billingApi9Supported && client.pendingPurchasesEnabled) {
                extraParams.putBoolean("enablePendingPurchases", true)
            }
            // The three offer lists get one entry per SKU, even an empty one, so their positions
            // match the SKU order. The Has flags decide whether each list is attached at all.
            val skuDetailsTokens = ArrayList<String>()
            val offerIdTokens = ArrayList<String>()
            val offerIds = ArrayList<String>()
            val offerTypes = ArrayList<Int>()
            var hasOfferIdTokens = false
            var hasOfferIds = false
            var hasOfferTypes = false
            // A SKU details token is added only when non-empty, so this list may be shorter than
            // the SKU list.
            skuDetailsList.forEach {
                if (it.parsedJson.optString("skuDetailsToken").isNotEmpty()) {
                    skuDetailsTokens.add(it.parsedJson.optString("skuDetailsToken"))
                }
                // The offer id token is read from a fresh parse of originalJson; a parse error
                // leaves it as the empty string.
                var offerIdToken = ""
                try {
                    offerIdToken = JSONObject(it.originalJson).optString("offer_id_token")
                } catch (ignored: JSONException) {
                }
                val offerId = it.parsedJson.optString("offer_id")
                val offerType = it.parsedJson.optInt("offer_type")
                offerIdTokens.add(offerIdToken)
                hasOfferIdTokens = hasOfferIdTokens or !TextUtils.isEmpty(offerIdToken)
                offerIds.add(offerId)
                hasOfferIds = hasOfferIds or !TextUtils.isEmpty(offerId)
                offerTypes.add(offerType)
                hasOfferTypes = hasOfferTypes or (offerType != 0)
            }
            if (skuDetailsTokens.isNotEmpty()) {
                extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
            }
            // An offer id token the client cannot pass on aborts the flow with
            // FEATURE_NOT_SUPPORTED, instead of buying without the offer.
            if (hasOfferIdTokens) {
                if (!client.offerIdTokensSupported) {
                    client.broadcastManager.receiver.purchasesUpdatedListener.onPurchasesUpdated(BillingResults.FEATURE_NOT_SUPPORTED, null)
                    return
                }
                extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens)
            }
            if (hasOfferIds) {
                extraParams.putStringArrayList("SKU_OFFER_ID_LIST", offerIds)
            }
            if (hasOfferTypes) {
                extraParams.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes)
            }
            val hasSkuPackageName: Boolean
            // Records whether a package name was sent; only then is API level 15 chosen below.
            if (!TextUtils.isEmpty(skuDetailsList[0].packageName)) {
                extraParams.putString("skuPackageName", skuDetailsList[0].packageName)
                hasSkuPackageName = true
            } else {
                hasSkuPackageName = false
            }
            if (!TextUtils.isEmpty(null)) {
                extraParams.putString("accountName", null)
            }
            // The first SKU goes in the intent request itself; only the SKUs after it are listed
            // as additional SKUs, with their types in matching order.
            if (skuDetailsList.size > 1) {
                val skusToPurchase = ArrayList<String>(skuDetailsList.size - 1)
                val skuTypes = ArrayList<String>(skuDetailsList.size - 1)
                for (i in 1 until skuDetailsList.size) {
                    skusToPurchase.add(skuDetailsList[i].sku)
                    skuTypes.add(skuDetailsList[i].type)
                }
                extraParams.putStringArrayList("additionalSkus", skusToPurchase)
                extraParams.putStringArrayList("additionalSkuTypes", skuTypes)
            }
            // A PROXY_PACKAGE extra on the activity's launch intent is passed on, together with
            // that package's installed version name.
            if (!TextUtils.isEmpty(activity.intent.getStringExtra("PROXY_PACKAGE"))) {
                val proxyPackage = activity.intent.getStringExtra("PROXY_PACKAGE")
                extraParams.putString("proxyPackage", proxyPackage)
                try {
                    extraParams.putString(
                        "proxyPackageVersion",
                        client.context.packageManager.getPackageInfo(proxyPackage, 0).versionName
                    )
                } catch (e: PackageManager.NameNotFoundException) {
                    // An uninstalled proxy package is still sent, with a placeholder version text
                    // instead of failing the flow.
                    extraParams.putString("proxyPackageVersion", "package not found")
                }
            }
            // billing API version requested for the buy intent
            val apiVersion = if (client.billingApi15Supported && hasSkuPackageName) 15
                else if (client.billingApi9Supported) 9 else if (billingFlowParams.vrPurchaseFlow) 7 else 6
            // The API level is chosen as follows: 15 when API 15 is supported and a package name
            // was sent, otherwise 9 when API 9 is supported, else 7 for a VR flow or 6. A client
            // with API 9 but not 15 gets 9.
            client.executeAsync(
                ExtraParamsBuyIntent(client, apiVersion, skuDetailsList[0], itemType, billingFlowParams, extraParams),
                5000L, null
            )
        } else {
            // Without extra params, the old SKU decides between the replace and plain intent
            // requests; both wait at most 5000 ms.
            if (oldSkuItemId != null) {
                client.executeAsync(ReplaceSkusBuyIntent(client, billingFlowParams, skuDetailsList[0]), 5000L, null)
            } else {
                client.executeAsync(PlainBuyIntent(client, skuDetailsList[0], itemType), 5000L, null)
            }
        }
        // Blocks the calling thread for up to 5000 ms while waiting for the buy intent Bundle.
        try {
            // The Bundle's response code and debug message are read by BillingHelper.
            val buyIntentBundle = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle
            val responseCode = BillingHelper.getResponseCodeFromBundle(buyIntentBundle, "BillingClient")
            val debugMessage = BillingHelper.getDebugMessageFromBundle(buyIntentBundle, "BillingClient")
            // A non-OK code is passed on as a BillingResult with the same code and message, so
            // callers see the store's own reason.
            if (responseCode != BillingResponseCode.OK) {
                BillingHelper.logWarn(
                    "BillingClient",
                    "Unable to buy item, Error response code: $responseCode"
                )
                val result = BillingResult()
                result.responseCode = responseCode
                result.debugMessage = debugMessage
                client.broadcastManager.receiver.purchasesUpdatedListener.onPurchasesUpdated(result, null)
                return
            }
            // The PendingIntent is not started directly: ProxyBillingActivity receives it under
            // BUY_INTENT and runs the purchase screen.
            val intent = Intent(activity, ProxyBillingActivity::class.java)
            intent.putExtra("BUY_INTENT", buyIntentBundle.getParcelable<PendingIntent>("BUY_INTENT"))
            activity.startActivity(intent)
        } catch (e: TimeoutException) {
            // A future that times out is reported as SERVICE_TIMEOUT.
            BillingHelper.logWarn(
                "BillingClient", "Time out while launching billing flow: ; for sku: $skus; try to reconnect"
            )
            client.broadcastManager.receiver.purchasesUpdatedListener.onPurchasesUpdated(BillingResults.SERVICE_TIMEOUT, null)
            return
        } catch (e: CancellationException) {
            // A cancelled future gets the same SERVICE_TIMEOUT as a timeout.
            BillingHelper.logWarn(
                "BillingClient", "Time out while launching billing flow: ; for sku: $skus; try to reconnect"
            )
            client.broadcastManager.receiver.purchasesUpdatedListener.onPurchasesUpdated(BillingResults.SERVICE_TIMEOUT, null)
            return
        } catch (e: Exception) {
            // Any other failure, including a Bundle that cannot be cast or a null PendingIntent,
            // is reported as SERVICE_DISCONNECTED.
            BillingHelper.logWarn(
                "BillingClient", "Exception while launching billing flow: ; for sku: $skus; try to reconnect"
            )
            client.broadcastManager.receiver.purchasesUpdatedListener.onPurchasesUpdated(BillingResults.SERVICE_DISCONNECTED, null)
            return
        }
    }

    /**
     * Collects all owned in-app purchases, plus subscriptions when supported, into one set, and
     * passes it to processPurchases.
     */
    private suspend fun queryPurchases() {
        Timber.d("()")
        // The HashSet merges the two query results and drops any duplicate Purchase.
        val purchases = HashSet<Purchase>()
        val purchasesResult = billingClient.queryPurchases(SkuType.INAPP)
        Timber.d(" IN_APP results: ${purchasesResult.purchasesList?.size})")
        purchasesResult.purchasesList?.let { purchases.addAll(it) }
        // When subscriptions are unsupported or the client is disconnected, this check also
        // triggers a reconnect or posts an error, and only in-app purchases are processed.
        if (isSubscriptionSupported()) {
            val subscriptionResult = billingClient.queryPurchases(SkuType.SUBS)
            subscriptionResult.purchasesList?.let { purchases.addAll(it) }
            Timber.d("SUBS results: ${subscriptionResult.purchasesList?.size}")
        }
        // processPurchases launches its own coroutine and returns at once, so this function ends
        // before the cache is updated.
        processPurchases(purchases)
    }

    /**
     * Handles results of the buy flow, including the early failures that launchBillingFlow
     * reports.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Timber.d("billingResult = [$billingResult], purchases = [$purchases]")

        when (billingResult.responseCode) {
            // When the item is already owned, the store is queried again so the cache catches up,
            // and an ITEM_ALREADY_OWNED error is posted as well.
            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Timber.d(billingResult.debugMessage)
                // A new IO scope per call, not tied to any lifecycle, so the query is not
                // cancelled when the activity goes away.
                CoroutineScope(Job() + Dispatchers.IO).launch {
                    queryPurchases()
                }
                eventBus.postValue(
                    PaymentError(
                        billingResult.debugMessage,
                        PaymentErrorType.ITEM_ALREADY_OWNED
                    )
                )
                postUiMessage("ITEM_ALREADY_OWNED ${billingResult.debugMessage}")
            }
            // Starts a reconnect unless one is in progress; nothing is retried automatically once
            // it connects.
            BillingResponseCode.SERVICE_DISCONNECTED -> {
                ensureConnected()
                if (reportToUi) activity.runOnUiThread(
                    ShowToastTask(
                        this,
                        "SERVICE_DISCONNECTED"
                    )
                )
            }
            BillingResponseCode.OK -> {
                Timber.d(purchases?.joinToString("\n").toString())
                // An OK result with a null list processes nothing, but the coroutine still starts.
                CoroutineScope(Job() + Dispatchers.IO).launch {
                    purchases?.let { processPurchases(it.toSet()) }
                }
            }
            else -> {
                // log the debug message on every planted logger
                Timber.d(billingResult.debugMessage)
                // handleBillingResult maps the code to a PaymentErrorType and posts it.
                handleBillingResult(billingResult)
            }
        }
    }

    /**
     * Runs once per startConnection. On OK it starts the product detail queries and the purchase
     * query.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Timber.d("()")
        // Cleared first, so a failed setup lets the next ensureConnected try again.
        connecting = false
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                Timber.d(" Response: OK ${inAppSkuList.joinToString("\n")}")
                // The subscription check runs after the in-app query has been sent, and only once
                // the client is connected.
                querySkuDetails(SkuType.INAPP, inAppSkuList)

                if (isSubscriptionSupported()) {
                    querySkuDetails(SkuType.SUBS, subscriptionsSkuList)
                }
                // Purchases are queried only if no purchase query is in flight.
                queryPurchasesIfNotRunning()
            }
            else -> {
                Timber.d(billingResult.debugMessage)
                handleBillingResult(billingResult)
            }
        }
    }

    /**
     * Only clears the connecting flag; the next ensureConnected call, for example from a
     * SERVICE_DISCONNECTED purchase result, starts the reconnect.
     */
    override fun onBillingServiceDisconnected() {
        Timber.d("()")
        // Without this reset, ensureConnected would never reconnect after a dropped connection.
        connecting = false
        if (reportToUi) activity.runOnUiThread(
            ShowToastTask(
                this,
                "SERVICE_DISCONNECTED"
            )
        )
    }


    /**
     * Runs after every property above is initialized, so billingClient and the flags exist before
     * the connection starts.
     */
    init {
        ensureConnected()
    }

    /**
     * Returns true only when this call started a new connection; false when the client is ready or
     * a connection is already pending.
     */
    internal fun ensureConnected(): Boolean {
        Timber.d("()")
        // The connecting check keeps two callers from both calling startConnection before setup
        // finishes.
        if (!billingClient.isReady && !connecting) {
            connecting = true
            billingClient.startConnection(this)
            return true
        }
        return false
    }

    /**
     * Toasts appear only when reportToUi is set; they run on the activity's UI thread through
     * ShowToastTask.
     */
    fun postUiMessage(message: String) {
        if (reportToUi) activity.runOnUiThread(ShowToastTask(this, message))
    }

    /**
     * The first call builds the database through DatabaseProvider; later calls return the same
     * instance.
     */
    internal fun getLocalDb(): LocalBillingDb {
        return dbLazy.value
    }

    /**
     * Also has side effects: a disconnected client triggers ensureConnected, and missing
     * subscription support posts a FEATURE_NOT_SUPPORTED error on every call.
     */
    internal fun isSubscriptionSupported(): Boolean {
        // The client state is first turned into a BillingResult so it can share the same code
        // handling as real service results.
        val billingResult = when {
            !billingClient.isReady -> BillingResults.SERVICE_DISCONNECTED
            (billingClient as BillingClientImpl).subscriptionsSupported -> BillingResults.OK
            else -> BillingResults.FEATURE_NOT_SUPPORTED
        }
        return when (billingResult.responseCode) {
            BillingResponseCode.OK -> true
            // A disconnected client returns false for now, even if subscriptions turn out to be
            // supported once connected.
            BillingResponseCode.SERVICE_DISCONNECTED -> {
                ensureConnected()
                false
            }
            else -> {
                // Reached for FEATURE_NOT_SUPPORTED, which handleBillingResult turns into an error
                // event.
                Timber.w(" error: ${billingResult.debugMessage}")
                handleBillingResult(billingResult)
                false
            }
        }
    }

    /**
     * Maps the response code to a [PaymentErrorType] and posts an error
     *
     */
    fun handleBillingResult(billingResult: BillingResult) {
        // The shift turns response codes into enum positions: negative codes get 3 added and
        // others get 2, so -2 becomes 1 and 1 becomes 3.
        val billingResponse = billingResult.responseCode.let { if (it < 0) it + 3 else it + 2 }
        // Any shifted value outside the enum's positions falls back to DEVELOPER_ERROR instead of
        // failing.
        val errorType = PaymentErrorType.values().let {

            when (billingResponse) {
                in 0..(it.size - 1) -> it[billingResponse]
                else -> PaymentErrorType.DEVELOPER_ERROR
            }
        }
        reportErrorWithCode(errorType, billingResult.debugMessage)
    }

    /**
     * Every error goes to the event bus, to an optional toast, and to lastError, in that order.
     */
    fun reportError(error: PaymentError) {
        Timber.d("error = [$error]")
        eventBus.postValue(error)
        postUiMessage("PAYMENT_ERROR: $error")
        // Set after posting, so observers of eventBus may run before lastError changes.
        lastError = error
    }

    /**
     * Convenience wrapper that builds the PaymentError from a type and message.
     */
    fun reportErrorWithCode(type: PaymentErrorType, message: String) {
        reportError(PaymentError(message, type))
    }

    /**
     * Returns the launched Job without waiting for it, so callers carry on while consumption,
     * acknowledgement and the cache update run on IO.
     */
    suspend fun processPurchases(purchases: Set<Purchase>) = CoroutineScope(Job() + Dispatchers.IO).launch {
        try {
            // Only state 1 is kept. State 2 is logged as pending and dropped, and any other state
            // is dropped silently.
            val validPurchases = HashSet<Purchase>(purchases.size)
            purchases.forEach {
                Timber.d("purchase = [$it]${it.purchaseState}")
                // The purchase state is compared as a raw number against 1 and 2.
                when (it.purchaseState) {
                    1 -> {
                        validPurchases.add(it)
                    }
                    2 -> {
                        Timber.d("Received a pending purchase of SKU: ${it.sku}")
                    }
                }
            }
            // Split by membership in consumablesInAppSkuList; every other SKU, including
            // subscriptions, counts as non-consumable.
            val consumables = ArrayList<Purchase>()
            val nonConsumables = ArrayList<Purchase>()
            validPurchases.forEach {
                // SKUs are compared by exact string equality with the configured list.
                if (consumablesInAppSkuList.contains(it.sku))
                    consumables.add(it)
                else
                    nonConsumables.add(it)
            }
            Timber.d("validPurchases content $validPurchases")
            Timber.d("consumables content $consumables")
            Timber.d("non-consumables content $nonConsumables")

            // Consume calls are only queued here; their results reach ConsumeListener later and do
            // not hold up acknowledgement.
            consumeConsumables(consumables)
            // Suspends until every non-consumable is queued or reported, including any restore
            // inserts into the cache.
            acknowledgeNonConsumables(nonConsumables)

            // one transaction, so observers of the cache never see it emptied in between
            getLocalDb().withTransaction {
                // dont reset purchase cache if buy flow is active
                if (!buyFlowActive) {
                    // With no buy flow active, the cache is rebuilt from this result alone, so
                    // purchases the store no longer reports disappear.
                    getLocalDb().purchaseCache().deleteAll()
                } else {
                    // During a buy flow the existing rows stay, because the result may hold only
                    // the new purchase; clearing the flag means the next run does a full rebuild.
                    buyFlowActive = false
                }
                // Consumables are cached too, even though their consumption may still be in
                // progress.
                getLocalDb().purchaseCache().insert(*validPurchases.toTypedArray())
            }
            // Lets queryPurchasesIfNotRunning start the next query.
            queryRunning = false
        } catch (e: Exception) {
            Timber.e(e)
            // Any failure, for example a missing purchase token, is reported as DEVELOPER_ERROR. A
            // null exception message becomes the empty string.
            reportErrorWithCode(PaymentErrorType.DEVELOPER_ERROR, e.message ?: "")
            queryRunning = false
        }
    }

    /**
     * Entry point for refreshing purchases without overlapping queries.
     */
    fun queryPurchasesIfNotRunning() {
        // A disconnected client only starts a reconnect. The query then runs from
        // onBillingSetupFinished once setup succeeds.
        if (!billingClient.isReady) {
            ensureConnected()
            return
        }
        // The flag is set before the coroutine starts, so a second call that arrives at once
        // returns without querying.
        if (!queryRunning) {
            queryRunning = true
            CoroutineScope(Job() + Dispatchers.IO).launch {
                queryPurchases()
            }
        }
    }

    /**
     * Asks the store for details of the given SKUs. Every outcome goes to a new
     * SkuDetailsResponseListener, except an empty SKU id, which throws.
     */
    fun querySkuDetails(skuType: String, skuList: List<String>) {
        Timber.d(skuList.joinToString("\n") + " skuType " + skuType)
        // Copied first, so later changes to the caller's list cannot affect the request being
        // built.
        val skuListCopy = ArrayList<String>(skuList)
        val skuDetailsResponseListener = SkuDetailsResponseListener(this)
        val client = billingClient as BillingClientImpl
        // A disconnected client gets SERVICE_DISCONNECTED with a null list; no reconnect is
        // started here.
        if (!client.isReady) {
            skuDetailsResponseListener.onSkuDetailsResponse(BillingResults.SERVICE_DISCONNECTED, null)
            return
        }
        // An empty SKU type is reported as EMPTY_SKU_TYPE through the listener, unlike an empty
        // SKU id below.
        if (TextUtils.isEmpty(skuType)) {
            BillingHelper.logWarn("BillingClient", "Please fix the input params. SKU type can't be empty.")
            skuDetailsResponseListener.onSkuDetailsResponse(BillingResults.EMPTY_SKU_TYPE, null)
            return
        }
        val skusWithType = ArrayList<RequestedSku>()
        // An empty SKU id throws IllegalArgumentException to the caller partway through building
        // the request, and no query is sent.
        skuListCopy.forEach {
            if (TextUtils.isEmpty(it)) {
                throw IllegalArgumentException("SKU must be set.")
            }
            skusWithType.add(RequestedSku(it))
        }
        // Runs the query in the background with a 30000 ms limit; on timeout
        // QuerySkuDetailsTimeout reports to the same listener.
        val future = client.executeAsync(
            QuerySkuDetailsCall(client, skuType, skusWithType, skuDetailsResponseListener),
            30000L, QuerySkuDetailsTimeout(skuDetailsResponseListener)
        )
        // An unqueued call is reported with the client's result and a null list.
        if (future == null) {
            skuDetailsResponseListener.onSkuDetailsResponse(client.unqueuedCallResult(), null)
        }
    }

}
