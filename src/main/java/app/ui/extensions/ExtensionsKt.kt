/*
 * Collects small extension helpers for billing caches, ViewModel coroutines, LiveData, views,
 * links, navigation, tinting and ad callbacks. Most forward one call with defaults filled in. The
 * LiveData helpers wrap sources in MediatorLiveData, which reads its sources only while it has
 * active observers. Opening a URL and navigating catch their own exceptions, so callers get a
 * toast or a debug log instead of a crash.
 */
@file:JvmName("ExtensionsKt")

package app.ui.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import app.ads.ConsentFlow
import app.ads.InterstitialAd
import app.billing.BillingProvider
import app.billing.result.WeldevoSkuDetails
import pl.weldevo.gms.payments.CachedPurchase
import pl.weldevo.gms.payments.PurchaseCache
import pl.weldevo.gms.payments.SkuDetailsStore
import app.billing.local.dao.SkuDetailsStoreImpl
import app.ui.extensions.links.MarketLinks
import app.util.livedata.CallbackObserver
import app.util.livedata.ForwardValueObserver
import app.util.livedata.MergeSecondSourceObserver
import app.util.livedata.MergeTwoSourcesObserver
import app.util.livedata.ViewGlobalLayoutListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.weldevo.drumloops.R
import timber.log.Timber

/**
 * Each purchase is wrapped and acknowledged one after another in array order, suspending on each
 * call; an empty array does nothing.
 */
suspend fun PurchaseCache.insertPurchases(purchases: Array<out Purchase>) {
	purchases.forEach { purchase ->
		val cachedPurchase = CachedPurchase(purchase)
		acknowledgePurchase(cachedPurchase)
	}
}

fun SkuDetailsStore.sendSkuDetails(skuDetails: SkuDetails, isNoAdsSku: Boolean): SkuDetails {
	// Takes the original JSON by dropping the "SkuDetails: " prefix from the toString form. The
	// receiver must be a SkuDetailsStoreImpl, or the cast throws ClassCastException.
	val originalJson = skuDetails.toString().substring("SkuDetails: ".length)
	(this as SkuDetailsStoreImpl).saveSkuDetails(WeldevoSkuDetails(skuDetails.sku, skuDetails.type, isNoAdsSku,
			skuDetails.parsedJson.optString("price"), skuDetails.parsedJson.optLong("price_amount_micros"),
			skuDetails.parsedJson.optString("price_currency_code"),
			skuDetails.parsedJson.optString("title"),
			skuDetails.parsedJson.optString("description"), originalJson))

	// The argument is returned unchanged so the call can sit inside a chain.
	return skuDetails
}

fun ViewModel.launchIO(block: suspend CoroutineScope.() -> Unit): Job {
	// Runs on the IO dispatcher, and the job is cancelled when the ViewModel's scope is cleared.
	return viewModelScope.launch(Dispatchers.IO, block = block)
}

/**
 * The default SKU is the receiver's packageName plus ".noads", so a packageName "x.y" gives
 * "x.y.noads".
 */
fun BillingProvider.startPurchase(activity: Activity, sku: String = "$packageName.noads") {
	launchPurchase(activity, sku)
}

fun <T> LiveData<T>.copyLiveData(): LiveData<T> {
	val result = MediatorLiveData<T>()
	// The copy forwards values only while it has active observers of its own.
	result.addSource(this, ForwardValueObserver(result))
	return result
}

fun <T> LiveData<T>.observeLiveData(owner: LifecycleOwner, onChanged: (T) -> Unit) {
	// Observation follows the owner's lifecycle and is removed when the owner is destroyed.
	this.observe(owner, CallbackObserver(onChanged))
}

fun <T> LiveData<T>.observeDistinct(owner: LifecycleOwner, onChanged: (T) -> Unit) {
	// Values equal to the previous one are dropped; the first value always passes.
	Transformations.distinctUntilChanged(this).observeLiveData(owner, onChanged)
}

fun View.addGlobalLayoutListener(onGlobalLayout: () -> Unit, removeOnFinish: Boolean = true): ViewTreeObserver.OnGlobalLayoutListener {
	val listener = ViewGlobalLayoutListener(onGlobalLayout, removeOnFinish, this)
	viewTreeObserver.addOnGlobalLayoutListener(listener)
	// The listener is returned so the caller can remove it early.
	return listener
}

/**
 * Any exception from startActivity, such as no app handling ACTION_VIEW for the URI, shows a short
 * toast instead.
 */
fun Activity.openUrl(url: String) = try {
	startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) })
} catch (e: Exception) {
	Toast.makeText(this, resources.getString(R.string.msg_browser_not_found_weldevo), Toast.LENGTH_SHORT).show()
}

fun Activity.openMarketLink(market: String) = openUrl(MarketLinks.marketLinkPrefix + market)

/**
 * A null activity opens nothing and yields null.
 */
fun openUrl(activity: Activity?, url: String) = activity?.openUrl(url)

fun Context.showToast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

fun NavController.safeNavigate(@IdRes id: Int, args: Bundle? = null, navOptions: NavOptions? = null) {
	try {
		// Any exception from navigate, for example a second tap asking for an id not reachable
		// from the new destination, is logged at debug level and dropped.
		navigate(id, args, navOptions)
	} catch (e: Exception) {
		Timber.d("safeNavigate: Double navigation on id:$id")
	}
}

/**
 * Passes no NavOptions.
 */
fun safeNavigate(navController: NavController, @IdRes id: Int, args: Bundle? = null) =
	navController.safeNavigate(id, args)

fun Drawable.setTintColor(context: Context, @ColorRes colorId: Int, mode: PorterDuff.Mode) =
	setColorFilter(ContextCompat.getColor(context, colorId), mode)

fun ImageView.tintImage(@ColorRes colorId: Int, mode: PorterDuff.Mode) =
	setColorFilter(ContextCompat.getColor(context, colorId), mode)

fun ConsentFlow.callWithDefault(isAgeRestrictedUser: Boolean = false, callback: (consent: Boolean) -> Unit) {
	updateConsent(isAgeRestrictedUser, callback)
}

/** Runs [callback] after the interstitial when one is loaded (never with no-ads), else at once. */
fun InterstitialAd.callWithDefault(callback: () -> Unit) {
	if (isLoaded) show(callback) else callback()
}

/** Suspends, then resumes with [e] from a task dispatched on the default dispatcher. */
suspend fun suspendAndThrow(e: Exception): Nothing {
	suspendCoroutineUninterceptedOrReturn<Nothing> { continuation ->
		Dispatchers.Default.dispatch(continuation.context, Runnable {
			continuation.intercepted().resumeWith(Result.failure(e))
		})
		COROUTINE_SUSPENDED
	}
}

/**
 * An extension compiles to a static method taking the receiver as its first parameter, so both
 * combineLiveData forms would have the same JVM signature without this rename.
 */
@JvmName("combineLiveDataOf")
fun <F, S> combineLiveData(l1: LiveData<F>, l2: LiveData<S>): LiveData<Pair<F, S>> =
	l1.combineLiveData(l2)

fun <F, S> LiveData<F>.combineLiveData(
	l2: LiveData<S>
): LiveData<Pair<F, S>> {
	// Both observers share these two boxes, in swapped order, so each source's latest value stays
	// readable by the other source's observer.
	var lastA = Ref.ObjectRef<F>()
	var lastB = Ref.ObjectRef<S>()
	return MediatorLiveData<Pair<F, S>>().also {
		it.addSource(this, MergeTwoSourcesObserver(lastA, lastB, it))
		it.addSource(l2, MergeSecondSourceObserver(lastB, lastA, it))
	}
}
