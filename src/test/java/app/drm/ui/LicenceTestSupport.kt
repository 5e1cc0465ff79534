package app.drm.ui

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The licence check's shared state, cleared between tests, and a wait for its answer. */
object LicenceTestSupport {
    fun reset() {
        LicenseNotifier.instance = null
        DrmManager.instance = null
        DialogManager.instance = null
    }

    /** Runs the main looper until the DRM log has [text] [count] times: the checker answers from its own thread. */
    fun awaitLog(text: String, count: Int = 1) {
        val end = System.currentTimeMillis() + 10_000
        while (ShadowLog.getLogsForTag("DRM_DEBUG_138").count { text in it.msg } < count) {
            check(System.currentTimeMillis() < end) { "no \"$text\" in the log" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
