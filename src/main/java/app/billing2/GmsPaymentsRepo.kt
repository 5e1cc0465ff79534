package app.billing2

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
import app.billing.result.SkuDetails2
import app.util.livedata.EventLiveData
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import pl.weldevo.gms.payments.LocalBillingDb
import timber.log.Timber
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class GmsPaymentsRepo(
    @JvmField val activity: Activity,
    private val inAppSkuList: List<String>,
    val noAdsInAppSkuList: List<String>,
    private val subscriptionsSkuList: List<String>,
    private val reportToUi: Boolean = false,
    private val consumablesInAppSkuList: List<String> = emptyList()
) : f.a.a.a.d_2, f.a.a.a.h_2 {

    internal var application: Application? = activity.application
    internal val billingClient: f.a.a.a.b = f.a.a.a.c(
        null,
        requireNotNull(application) { "Please provide a valid Context." },
        this
    )
    private val dbLazy = lazy(DatabaseProvider(this))
    val lazyHelper by lazy(SkuDetailsLiveDataProvider(this))
    val purchasesFlow: Flow<Boolean> = with(getLocalDb()) {
        ContainsSkuFlow(purchaseCache().getAll(), this@GmsPaymentsRepo)
    }
    val eventBus = EventLiveData<PaymentResult>()

    var buyFlowActive = false
    var queryRunning = false
    var connecting = false

    var lastError: PaymentError? = null

    private suspend fun acknowledgeNonConsumables(nonConsumables: List<Purchase>) {
        Timber.d("nonConsumables = [$nonConsumables]")

        nonConsumables.forEach {
            if (!it.c.optBoolean("acknowledged", true)) {
                Timber.d("purchase = [$it]")
                val acknowledgePurchaseParams = f.a.a.a.a()
                acknowledgePurchaseParams.a =
                    it.b() ?: throw IllegalArgumentException("Purchase token must be set")
                val acknowledgePurchaseResponseListener = PurchaseResponseListener(this, it)
                val client = billingClient as f.a.a.a.c
                if (!client.a()) {
                    acknowledgePurchaseResponseListener.a(f.a.a.a.q.l)
                    return@forEach
                }

                if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
                    f.d.b.d.f.h.a.b("BillingClient", "Please provide a valid purchase token.")
                    acknowledgePurchaseResponseListener.a(f.a.a.a.q.i)
                    return@forEach
                }
                if (!client.m) {
                    acknowledgePurchaseResponseListener.a(f.a.a.a.q.b)
                    return@forEach
                }
                val future = client.f(
                    f.a.a.a.a0(client, acknowledgePurchaseParams, acknowledgePurchaseResponseListener),
                    30000L,
                    f.a.a.a.b0(acknowledgePurchaseResponseListener)
                )
                if (future == null) {
                    acknowledgePurchaseResponseListener.a(client.e())
                }
            } else {
                // an acknowledged purchase missing from the cache is reported as restored
                if (getLocalDb().purchaseCache().getPurchase(it) == null) {
                    val paymentRestored = PaymentRestored(it.c())
                    eventBus.postValue(paymentRestored)
                    postUiMessage(paymentRestored.toString())
                    getLocalDb().purchaseCache().insert(it)
                    queryRunning = false
                }
            }
        }
    }

    private fun consumeConsumables(consumables: List<Purchase>) {
        Timber.d("consumables = [$consumables]")

        consumables.forEach {
            Timber.d("foreach it is $it")
            val consumeParams = f.a.a.a.g_2()
            consumeParams.a = it.b() ?: throw IllegalArgumentException("Purchase token must be set")
            val consumeResponseListener = ConsumeListener(this)
            val client = billingClient as f.a.a.a.c
            if (!client.a()) {
                consumeResponseListener.a(f.a.a.a.q.l, consumeParams.a)
                return@forEach
            }
            val future = client.f(
                f.a.a.a.w(client, consumeParams, consumeResponseListener),
                30000L,
                f.a.a.a.x(consumeResponseListener, consumeParams)
            )
            if (future == null) {
                consumeResponseListener.a(client.e(), consumeParams.a)
            }
        }
    }

    internal fun launchBillingFlow(
        activity: Activity,
        storeSkuDetails: SkuDetails2
    ) {
        Timber.d("activity = [$activity], storeSkuDetails = [$storeSkuDetails]")
        val skuDetails = SkuDetails(
            storeSkuDetails.originalJson ?: throw IllegalStateException(
                "SkuDetail doesn't contain " +
                        "original json, you should first fetch it from db"
            )
        )
        Timber.d("activity = [$activity], skuDetails = [$skuDetails]")
        val skuDetailsList = ArrayList<SkuDetails>().also { it.add(skuDetails) }
        if (skuDetailsList.isEmpty()) {
            throw IllegalArgumentException("SkuDetails must be provided.")
        }
        for (i in 0 until skuDetailsList.size) {
            if (skuDetailsList[i] == null) {
                throw IllegalArgumentException("SKU cannot be null.")
            }
        }
        if (skuDetailsList.size > 1) {
            val firstSkuDetails = skuDetailsList[0]
            val skuType = firstSkuDetails.b()
            for (i in 0 until skuDetailsList.size) {
                val otherSkuDetails = skuDetailsList[i]
                if (skuType != "play_pass_subs" && otherSkuDetails.b() != "play_pass_subs"
                    && skuType != otherSkuDetails.b()
                ) {
                    throw IllegalArgumentException("SKUs should have the same type.")
                }
            }
            val packageName = firstSkuDetails.c()
            for (i in 0 until skuDetailsList.size) {
                val otherSkuDetails = skuDetailsList[i]
                if (skuType != "play_pass_subs" && otherSkuDetails.b() != "play_pass_subs"
                    && packageName != otherSkuDetails.c()
                ) {
                    throw IllegalArgumentException("All SKUs must have the same package name.")
                }
            }
        }
        val billingFlowParams = f.a.a.a.e_2()
        billingFlowParams.a = !skuDetailsList[0].c().isEmpty()
        billingFlowParams.b = null
        billingFlowParams.e = null
        billingFlowParams.c = null
        billingFlowParams.d = null
        billingFlowParams.f = 0
        billingFlowParams.g = skuDetailsList
        billingFlowParams.h = false
        buyFlowActive = true

        val client = billingClient as f.a.a.a.c
        if (!client.a()) {
            client.d.b.a_4.a(f.a.a.a.q.l, null)
            return
        }
        val itemId = skuDetailsList[0].b()
        if (itemId == "subs" && !client.h) {
            f.d.b.d.f.h.a.b("BillingClient", "Current client doesn't support subscriptions.")
            client.d.b.a_4.a(f.a.a.a.q.n, null)
            return
        }
        val oldSkuItemId = billingFlowParams.c
        if (oldSkuItemId != null && !client.i) {
            f.d.b.d.f.h.a.b("BillingClient", "Current client doesn't support subscriptions update.")
            client.d.b.a_4.a(f.a.a.a.q.o, null)
            return
        }
        if ((billingFlowParams.h || billingFlowParams.b != null || billingFlowParams.e != null
                    || billingFlowParams.f != 0 || billingFlowParams.a) && !client.k
        ) {
            f.d.b.d.f.h.a.b("BillingClient", "Current client doesn't support extra params for buy intent.")
            client.d.b.a_4.a(f.a.a.a.q.g, null)
            return
        }
        if (skuDetailsList.size > 1 && !client.r) {
            f.d.b.d.f.h.a.b("BillingClient", "Current client doesn't support multi-item purchases.")
            client.d.b.a_4.a(f.a.a.a.q.p, null)
            return
        }
        var skus = ""
        for (i in skuDetailsList.indices) {
            skus = "$skus${skuDetailsList[i]}"
            if (i < skuDetailsList.size - 1) {
                skus = "$skus, "
            }
        }
        f.d.b.d.f.h.a.a("BillingClient", "Constructing buy intent for $skus, item type: $itemId")
        val future = if (client.k) {
            val extraParams = Bundle()
            extraParams.putString("playBillingLibraryVersion", client.b)
            if (billingFlowParams.f != 0) {
                extraParams.putInt("prorationMode", billingFlowParams.f)
            }
            if (!TextUtils.isEmpty(billingFlowParams.b)) {
                extraParams.putString("accountId", billingFlowParams.b)
            }
            if (!TextUtils.isEmpty(billingFlowParams.e)) {
                extraParams.putString("obfuscatedProfileId", billingFlowParams.e)
            }
            if (billingFlowParams.h) {
                extraParams.putBoolean("vr", true)
            }
            if (!TextUtils.isEmpty(billingFlowParams.c)) {
                extraParams.putStringArrayList("skusToReplace", arrayListOf(billingFlowParams.c))
            }
            if (!TextUtils.isEmpty(billingFlowParams.d)) {
                extraParams.putString("oldSkuPurchaseToken", billingFlowParams.d)
            }
            if (!TextUtils.isEmpty(null)) {
                extraParams.putString("oldSkuPurchaseId", null)
            }
            if (!TextUtils.isEmpty(null)) {
                extraParams.putString("paymentsPurchaseParams", null)
            }
            if (client.m && client.s) {
                extraParams.putBoolean("enablePendingPurchases", true)
            }
            val skuDetailsTokens = ArrayList<String>()
            val offerIdTokens = ArrayList<String>()
            val offerIds = ArrayList<String>()
            val offerTypes = ArrayList<Int>()
            var hasOfferIdTokens = false
            var hasOfferIds = false
            var hasOfferTypes = false
            skuDetailsList.forEach {
                if (it.b.optString("skuDetailsToken").isNotEmpty()) {
                    skuDetailsTokens.add(it.b.optString("skuDetailsToken"))
                }
                var offerIdToken = ""
                try {
                    offerIdToken = JSONObject(it.a).optString("offer_id_token")
                } catch (ignored: JSONException) {
                }
                val offerId = it.b.optString("offer_id")
                val offerType = it.b.optInt("offer_type")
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
            if (hasOfferIdTokens) {
                if (!client.p) {
                    client.d.b.a_4.a(f.a.a.a.q.h, null)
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
            if (!TextUtils.isEmpty(skuDetailsList[0].c())) {
                extraParams.putString("skuPackageName", skuDetailsList[0].c())
                hasSkuPackageName = true
            } else {
                hasSkuPackageName = false
            }
            if (!TextUtils.isEmpty(null)) {
                extraParams.putString("accountName", null)
            }
            if (skuDetailsList.size > 1) {
                val skusToPurchase = ArrayList<String>(skuDetailsList.size - 1)
                val skuTypes = ArrayList<String>(skuDetailsList.size - 1)
                for (i in 1 until skuDetailsList.size) {
                    skusToPurchase.add(skuDetailsList[i].a())
                    skuTypes.add(skuDetailsList[i].b())
                }
                extraParams.putStringArrayList("additionalSkus", skusToPurchase)
                extraParams.putStringArrayList("additionalSkuTypes", skuTypes)
            }
            if (!TextUtils.isEmpty(activity.intent.getStringExtra("PROXY_PACKAGE"))) {
                val proxyPackage = activity.intent.getStringExtra("PROXY_PACKAGE")
                extraParams.putString("proxyPackage", proxyPackage)
                try {
                    extraParams.putString(
                        "proxyPackageVersion",
                        client.e.packageManager.getPackageInfo(proxyPackage, 0).versionName
                    )
                } catch (e: PackageManager.NameNotFoundException) {
                    extraParams.putString("proxyPackageVersion", "package not found")
                }
            }
            // billing API version requested for the buy intent
            val apiVersion = if (client.q_2 && hasSkuPackageName) 15 else if (client.m) 9 else if (billingFlowParams.h) 7 else 6
            client.f(
                f.a.a.a.h0(client, apiVersion, skuDetailsList[0], itemId, billingFlowParams, extraParams),
                5000L, null
            )
        } else {
            if (oldSkuItemId != null) {
                client.f(f.a.a.a.i0(client, billingFlowParams, skuDetailsList[0]), 5000L, null)
            } else {
                client.f(f.a.a.a.i_2(client, skuDetailsList[0], itemId), 5000L, null)
            }
        }
        try {
            val buyIntentBundle = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle
            val responseCode = f.d.b.d.f.h.a.d(buyIntentBundle, "BillingClient")
            val debugMessage = f.d.b.d.f.h.a.e(buyIntentBundle, "BillingClient")
            if (responseCode != 0) {
                f.d.b.d.f.h.a.b(
                    "BillingClient",
                    "Unable to buy item, Error response code: $responseCode"
                )
                val result = f.a.a.a.f_2()
                result.a = responseCode
                result.b = debugMessage
                client.d.b.a_4.a(result, null)
                return
            }
            val intent = Intent(activity, ProxyBillingActivity::class.java)
            intent.putExtra("BUY_INTENT", buyIntentBundle.getParcelable<PendingIntent>("BUY_INTENT"))
            activity.startActivity(intent)
        } catch (e: TimeoutException) {
            f.d.b.d.f.h.a.b(
                "BillingClient", "Time out while launching billing flow: ; for sku: $skus; try to reconnect"
            )
            client.d.b.a_4.a(f.a.a.a.q.m, null)
            return
        } catch (e: CancellationException) {
            f.d.b.d.f.h.a.b(
                "BillingClient", "Time out while launching billing flow: ; for sku: $skus; try to reconnect"
            )
            client.d.b.a_4.a(f.a.a.a.q.m, null)
            return
        } catch (e: Exception) {
            f.d.b.d.f.h.a.b(
                "BillingClient", "Exception while launching billing flow: ; for sku: $skus; try to reconnect"
            )
            client.d.b.a_4.a(f.a.a.a.q.l, null)
            return
        }
        val launchResult = f.a.a.a.q.k
    }

    private suspend fun queryPurchases() {
        Timber.d("()")
        val enumSet = HashSet<Purchase>()
        val purchasesResult = billingClient.b("inapp")
        Timber.d(" IN_APP results: ${purchasesResult.a?.size})")
        purchasesResult.a?.let { enumSet.addAll(it) }
        if (isSubscriptionSupported()) {
            val subscriptionResult = billingClient.b("subs")
            subscriptionResult.a?.let { enumSet.addAll(it) }
            Timber.d("SUBS results: ${subscriptionResult.a?.size}")
        }
        processPurchases(enumSet)
    }

    // PurchaseUpdatedListener
    override fun a(billingResult: f.a.a.a.f_2, purchases: List<Purchase>?) {
        Timber.d("billingResult = [$billingResult], purchases = [$purchases]")

        when (billingResult.a) {
            7 -> {
                Timber.d(billingResult.b)
                CoroutineScope(Job() + Dispatchers.IO).launch {
                    queryPurchases()
                }
                eventBus.postValue(
                    PaymentError(
                        billingResult.b,
                        PaymentErrorType.ITEM_ALREADY_OWNED
                    )
                )
                postUiMessage("ITEM_ALREADY_OWNED ${billingResult.b}")
            }
            -1 -> {
                ensureConnected()
                if (reportToUi) activity.runOnUiThread(
                    ShowToastTask(
                        this,
                        "SERVICE_DISCONNECTED"
                    )
                )
            }
            0 -> {
                Timber.d(purchases?.joinToString("\n").toString())
                CoroutineScope(Job() + Dispatchers.IO).launch {
                    purchases?.let { processPurchases(it.toSet()) }
                }
            }
            else -> {
                // log the debug message on every planted logger
                Timber.d(billingResult.b)
                handleBillingResult(billingResult)
            }
        }
    }

    // BillingClientStateListener
    override fun b(billingResult: f.a.a.a.f_2) {
        Timber.d("()")
        connecting = false
        when (billingResult.a) {
            0 -> {
                Timber.d(" Response: OK ${inAppSkuList.joinToString("\n")}")
                querySkuDetails("inapp", inAppSkuList)

                if (isSubscriptionSupported()) {
                    querySkuDetails("subs", subscriptionsSkuList)
                }
                queryPurchasesIfNotRunning()
            }
            else -> {
                Timber.d(billingResult.b)
                handleBillingResult(billingResult)
            }
        }
    }

    // BillingClientStateListener
    override fun c() {
        Timber.d("()")
        connecting = false
        if (reportToUi) activity.runOnUiThread(
            ShowToastTask(
                this,
                "SERVICE_DISCONNECTED"
            )
        )
    }


    init {
        ensureConnected()
    }

    internal fun ensureConnected(): Boolean {
        Timber.d("()")
        if (!billingClient.a() && !connecting) {
            connecting = true
            billingClient.c(this)
            return true
        }
        return false
    }

    fun postUiMessage(message: String) {
        if (reportToUi) activity.runOnUiThread(ShowToastTask(this, message))
    }

    internal fun getLocalDb(): LocalBillingDb {
        return dbLazy.value
    }

    internal fun isSubscriptionSupported(): Boolean {
        val billingResult = when {
            !billingClient.a() -> f.a.a.a.q.l
            (billingClient as f.a.a.a.c).h -> f.a.a.a.q.k
            else -> f.a.a.a.q.h
        }
        return when (billingResult.a) {
            0 -> true
            -1 -> {
                ensureConnected()
                false
            }
            else -> {
                Timber.w(" error: ${billingResult.b}")
                handleBillingResult(billingResult)
                false
            }
        }
    }

    /**
     * Maps the response code to a [PaymentErrorType] and posts an error
     *
     */
    fun handleBillingResult(billingResult: f.a.a.a.f_2) {
        val billingResponse = billingResult.a.let { if (it < 0) it + 3 else it + 2 }
        val errorType = PaymentErrorType.values().let {

            when (billingResponse) {
                in 0..(it.size - 1) -> it[billingResponse]
                else -> PaymentErrorType.DEVELOPER_ERROR
            }
        }
        reportErrorWithCode(errorType, billingResult.b)
    }

    fun reportError(error: PaymentError) {
        Timber.d("error = [$error]")
        eventBus.postValue(error)
        postUiMessage("PAYMENT_ERROR: $error")
        lastError = error
    }

    fun reportErrorWithCode(type: PaymentErrorType, message: String) {
        reportError(PaymentError(message, type))
    }

    suspend fun processPurchases(purchases: Set<Purchase>) = CoroutineScope(Job() + Dispatchers.IO).launch {
        try {
            val validPurchases = HashSet<Purchase>(purchases.size)
            purchases.forEach {
                Timber.d("purchase = [$it]${it.a()}")
                when (it.a()) {
                    1 -> {
                        validPurchases.add(it)
                    }
                    2 -> {
                        Timber.d("Received a pending purchase of SKU: ${it.c()}")
                    }
                }
            }
            val consumables = ArrayList<Purchase>()
            val nonConsumables = ArrayList<Purchase>()
            validPurchases.forEach {
                if (consumablesInAppSkuList.contains(it.c()))
                    consumables.add(it)
                else
                    nonConsumables.add(it)
            }
            Timber.d("validPurchases content $validPurchases")
            Timber.d("consumables content $consumables")
            Timber.d("non-consumables content $nonConsumables")

            consumeConsumables(consumables)
            acknowledgeNonConsumables(nonConsumables)

            // one transaction, so observers of the cache never see it emptied in between
            getLocalDb().withTransaction {
                // dont reset purchase cache if buy flow is active
                if (!buyFlowActive) {
                    getLocalDb().purchaseCache().deleteAll()
                } else {
                    buyFlowActive = false
                }
                getLocalDb().purchaseCache().insert(*validPurchases.toTypedArray())
            }
            queryRunning = false
        } catch (e: Exception) {
            Timber.e(e)
            reportErrorWithCode(PaymentErrorType.DEVELOPER_ERROR, e.message ?: "")
            queryRunning = false
        }
    }

    fun queryPurchasesIfNotRunning() {
        if (!billingClient.a()) {
            ensureConnected()
            return
        }
        if (!queryRunning) {
            queryRunning = true
            CoroutineScope(Job() + Dispatchers.IO).launch {
                queryPurchases()
            }
        }
    }

    fun querySkuDetails(skuType: String, skuList: List<String>) {
        Timber.d(skuList.joinToString("\n") + " skuType " + skuType)
        val skuListCopy = ArrayList<String>(skuList)
        val skuDetailsResponseListener = SkuDetailsResponseListener(this)
        val client = billingClient as f.a.a.a.c
        if (!client.a()) {
            skuDetailsResponseListener.a(f.a.a.a.q.l, null)
            return
        }
        if (TextUtils.isEmpty(skuType)) {
            f.d.b.d.f.h.a.b("BillingClient", "Please fix the input params. SKU type can't be empty.")
            skuDetailsResponseListener.a(f.a.a.a.q.f, null)
            return
        }
        val skusWithType = ArrayList<f.a.a.a.s>()
        skuListCopy.forEach {
            if (TextUtils.isEmpty(it)) {
                throw IllegalArgumentException("SKU must be set.")
            }
            skusWithType.add(f.a.a.a.s(it))
        }
        val future2 = client.f(
            f.a.a.a.l_2(client, skuType, skusWithType, skuDetailsResponseListener),
            30000L, f.a.a.a.v(skuDetailsResponseListener)
        )
        if (future2 == null) {
            skuDetailsResponseListener.a(client.e(), null)
        }
    }

}
