// Stand-in for the Play Billing Library's internal logging and bundle helper
// (com.google.android.gms.internal.play_billing), under the short name the app's billing engine uses.
package f.d.b.d.f.h

import android.os.Bundle
import android.util.Log

object a {
    fun a(tag: String, message: String) = Log.v(tag, message)

    fun b(tag: String, message: String) = Log.w(tag, message)

    /** Response code of a store reply; 6 (ERROR) without one. */
    fun d(bundle: Bundle?, tag: String): Int = bundle?.getInt("RESPONSE_CODE", 6) ?: 6

    fun e(bundle: Bundle?, tag: String): String = bundle?.getString("DEBUG_MESSAGE") ?: ""
}
