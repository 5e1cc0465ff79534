// Stand-in for the Google Play Billing Library 3.x internals (BillingClientImpl, BillingResult, the
// params and the queued calls) under the short names app.billing2.GmsPaymentsRepo reaches into. It
// talks to no Play store: com.android.billingclient.api.StandInStore answers every call.
package f.a.a.a

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.android.billingclient.api.StandInStore
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** BillingResult: a = response code, b = debug message. */
class f_2 {
    @JvmField var a: Int = 0
    @JvmField var b: String = ""

    override fun toString() = "BillingResult(responseCode=$a, debugMessage=$b)"
}

/** The results the client reports. */
object q {
    private fun result(code: Int, message: String) = f_2().apply { a = code; b = message }

    val k = result(0, "")
    val l = result(-1, "Service disconnected.")
    val m = result(-3, "Timeout communicating with service.")
    val b = result(-2, "Client does not support acknowledging purchases.")
    val g = result(-2, "Client does not support extra params.")
    val h = result(-2, "Client does not support the feature.")
    val n = result(-2, "Client does not support subscriptions.")
    val o = result(-2, "Client does not support subscription update.")
    val p = result(-2, "Client does not support multi-item purchases.")
    val f = result(5, "SKU type can't be empty.")
    val i = result(5, "Invalid purchase token.")
}

/** PurchasesUpdatedListener. */
interface d_2 {
    fun a(billingResult: f_2, purchases: List<Purchase>?)
}

/** BillingClientStateListener: b = setup finished, c = disconnected. */
interface h_2 {
    fun b(billingResult: f_2)
    fun c()
}

/** AcknowledgePurchaseParams: a = purchase token. */
class a {
    @JvmField var a: String = ""
}

/** ConsumeParams: a = purchase token. */
class g_2 {
    @JvmField var a: String = ""
}

/** BillingFlowParams. */
class e_2 {
    @JvmField var a = false
    @JvmField var b: String? = null
    @JvmField var c: String? = null
    @JvmField var d: String? = null
    @JvmField var e: String? = null
    @JvmField var f = 0
    @JvmField var g = ArrayList<SkuDetails>()
    @JvmField var h = false
}

/** A SKU asked for in a details query. */
class s(@JvmField val a: String)

/** BillingClient: a = isReady, b = queryPurchases, c = startConnection. */
abstract class b {
    abstract fun a(): Boolean
    abstract fun b(skuType: String): Purchase.PurchasesResult
    abstract fun c(listener: h_2)
}

/** BillingClientImpl: connects to StandInStore, which supports every feature the engine asks about. */
class c(version: String?, @JvmField val e: Context, listener: d_2) : b() {
    @JvmField val b = version ?: "3.0.3"
    @JvmField val d = BroadcastManager(Receiver(listener))
    @JvmField val h = true
    @JvmField val i = true
    @JvmField val k = true
    @JvmField val m = true
    @JvmField val p = true
    @JvmField val q_2 = true
    @JvmField val r = true
    @JvmField val s = true
    private var ready = false
    private val executor = Executors.newSingleThreadExecutor()

    init {
        current = this
    }

    override fun a() = ready

    override fun b(skuType: String) = Purchase.PurchasesResult(StandInStore.purchases(skuType))

    override fun c(listener: h_2) {
        Handler(Looper.getMainLooper()).post {
            ready = true
            listener.b(q.k)
        }
    }

    /** Result of a call that could not be queued. */
    fun e() = q.l

    /** Runs a queued call; the store always answers, so the timeout call is never needed. */
    fun f(callable: Callable<*>, timeout: Long, onTimeout: Runnable?): Future<*> = executor.submit(callable)

    class Receiver(@JvmField val a_4: d_2)

    class BroadcastManager(@JvmField val b: Receiver)

    companion object {
        /** The client the store's purchase screen reports to. */
        @JvmField var current: c? = null
    }
}

/** Acknowledges a purchase. */
class a0(private val client: c, private val params: a, private val listener: AcknowledgePurchaseResponseListener) :
    Callable<Unit> {
    override fun call() = listener.a(q.k.also { StandInStore.acknowledge(params.a) })
}

/** Consumes a purchase. */
class w(private val client: c, private val params: g_2, private val listener: ConsumeResponseListener) :
    Callable<Unit> {
    override fun call() = listener.a(q.k.also { StandInStore.consume(params.a) }, params.a)
}

/** Queries SKU details. */
class l_2(
    private val client: c,
    private val skuType: String,
    private val skus: List<s>,
    private val listener: SkuDetailsResponseListener
) : Callable<Unit> {
    override fun call() = listener.a(q.k, StandInStore.details(client.e, skuType, skus.map { it.a }))
}

/** Timeout reports of the three calls above. */
class b0(private val listener: AcknowledgePurchaseResponseListener) : Runnable {
    override fun run() = listener.a(q.m)
}

class x(private val listener: ConsumeResponseListener, private val params: g_2) : Runnable {
    override fun run() = listener.a(q.m, params.a)
}

class v(private val listener: SkuDetailsResponseListener) : Runnable {
    override fun run() = listener.a(q.m, null)
}

/** Gets the buy intent of a SKU: the store's purchase screen, ProxyBillingActivity. */
open class BuyIntent : Callable<Bundle> {
    override fun call() = Bundle().apply { putInt("RESPONSE_CODE", 0) }
}

class h0(client: c, apiVersion: Int, skuDetails: SkuDetails, itemType: String, params: e_2, extras: Bundle) :
    BuyIntent()

class i0(client: c, params: e_2, skuDetails: SkuDetails) : BuyIntent()

class i_2(client: c, skuDetails: SkuDetails, itemType: String) : BuyIntent()
