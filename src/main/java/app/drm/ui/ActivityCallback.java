/*
 * Handles the three license-check outcomes for an activity. An allowed result is only logged. A
 * denied result and an application error both go to LicenseNotifier.showDialogAndExit with the
 * dialog options from the response. The notifier and the activity are fixed at construction and
 * reused for every outcome reported to this instance.
 */
package app.drm.ui;

import android.app.Activity;

import licensing.response.DialogOptions;
import licensing.response.DrmLog;
import licensing.response.LicenseCallback;
import licensing.response.ResponseData;

/**
 * License check callback for an activity; shows the DRM dialog when the
 * license is not allowed or the check fails.
 */
public class ActivityCallback implements LicenseCallback {
    public final LicenseNotifier notifier;
    public final Activity activity;

    public ActivityCallback(
            final LicenseNotifier licenseNotifier,
            final Activity activity) {
        this.notifier = licenseNotifier;
        this.activity = activity;
    }

    @Override
    public void onAllow(
            int reason,
            ResponseData response, DialogOptions drmData) {
        DrmLog.debug(LicenseNotifier.TAG + ": isValidActivity: allow: reason: " + reason);
    }

    @Override
    public void onDontAllow(
            int reason,
            ResponseData response, DialogOptions drmData) {
        DrmLog.error(LicenseNotifier.TAG + ": isValidActivity: dontAllow: reason: " + reason);
        DrmLog.error(LicenseNotifier.TAG + ": isValidActivity: dontAllow: actionDialog: " + drmData);

        // Only the dialog options and the stored notifier and activity reach the notifier; the
        // reason code is logged but does not change what is shown.
        LicenseNotifier.showDialogAndExit(this.notifier, this.activity, drmData);
    }

    @Override
    public void onApplicationError(
            int errorCode,
            ResponseData response, DialogOptions drmData) {
        DrmLog.error(LicenseNotifier.TAG + ": isValidActivity: applicationError: reason: " + errorCode);

        LicenseNotifier.showDialogAndExit(this.notifier, this.activity, drmData);
    }
}
