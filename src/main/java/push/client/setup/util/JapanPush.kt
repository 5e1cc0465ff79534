/*
 * Helpers for the C2 services: setupJapanPrefs stores the first-launch time once, and
 * initJapanPush always starts the version check service, then starts the notice service only when
 * that stored time is at least 15 days old and the notice flag is unset.
 */
package push.client.setup.util

import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.text.format.DateUtils
import androidx.core.content.ContextCompat
import helper.common.service.util.ServiceHelper
import jp.co.evrerio.c2apppass.C2After15DaysService
import jp.co.evrerio.c2apppass.C2BVCService

/** The notification icon stored for the C2 services, or -1 when none is stored. */
fun getNotificationIcon(context: Context): Int = ServiceHelper.loadNotificationIcon(context)

/**
 * Starts the version check and, once 15 days have passed since the first launch, the one-time
 * notice.
 */
fun initJapanPush(context: Context) {
    ContextCompat.startForegroundService(context, Intent(context, C2BVCService::class.java))
    val firstLaunch = context.getSharedPreferences("JapanPrefs", Context.MODE_PRIVATE).getLong("FIRST_LAUNCH", 0L)
    val noticeRun = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("C2_PREF_AFTER15DAYS_RUN", false)
    // A missing record reads as 0 and skips the notice; for a first launch on day 0, nothing
    // starts on day 14, and on day 15 the notice starts unless the flag is already true.
    if (firstLaunch > 0 && System.currentTimeMillis() - firstLaunch >= 15 * DateUtils.DAY_IN_MILLIS && !noticeRun) {
        ContextCompat.startForegroundService(context, Intent(context, C2After15DaysService::class.java))
    }
}

/** Records the first launch, from which the 15 days count. */
fun setupJapanPrefs(context: Context) {
    val prefs = context.getSharedPreferences("JapanPrefs", Context.MODE_PRIVATE)
    if (!prefs.contains("FIRST_LAUNCH")) prefs.edit().putLong("FIRST_LAUNCH", System.currentTimeMillis()).apply()
}
