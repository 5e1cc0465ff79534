/*
 * Helpers for the licence tests: reset nulls the three singletons so each test builds fresh ones,
 * and logged counts matching log lines.
 */
package app.drm.ui

import org.robolectric.shadows.ShadowLog

/** The licence check's shared state, cleared between tests, and its log. */
object LicenceTestSupport {
    fun reset() {
        LicenseNotifier.instance = null
        DrmManager.instance = null
        DialogManager.instance = null
    }

    /** How many times the DRM log holds [text]: the checker answers from its own thread. */
    fun logged(text: String) = ShadowLog.getLogsForTag("DRM_DEBUG_138").count { text in it.msg }
}
