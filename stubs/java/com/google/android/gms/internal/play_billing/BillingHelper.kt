// Stand-in for the Play Billing Library's internal logging and bundle helper, which the app's billing
// engine calls.
package com.google.android.gms.internal.play_billing

import android.os.Bundle
import android.util.Log
import com.android.billingclient.api.BillingClient.BillingResponseCode

/**
 * Here a reply bundle without RESPONSE_CODE gives ERROR, where the library's helper assumes OK.
 */
object BillingHelper {
    fun logVerbose(tag: String, message: String) = Log.v(tag, message)

    fun logWarn(tag: String, message: String) = Log.w(tag, message)

    /** Response code of a store reply; ERROR without one. */
    fun getResponseCodeFromBundle(bundle: Bundle?, tag: String): Int =
        bundle?.getInt("RESPONSE_CODE", BillingResponseCode.ERROR) ?: BillingResponseCode.ERROR

    fun getDebugMessageFromBundle(bundle: Bundle?, tag: String): String = bundle?.getString("DEBUG_MESSAGE") ?: ""
}
