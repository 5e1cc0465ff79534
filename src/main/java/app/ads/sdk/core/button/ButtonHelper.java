/*
 * Resets the download button after a refused permission dialog. Callback ties a dialog host to the
 * helper whose stateCallback gets reset.
 */
package app.ads.sdk.core.button;

import app.ads.button.StateCallback;
import app.ads.download.PermissionDialogHost;

/**
 * Download button helper: receives the permission dialog's result.
 */
public class ButtonHelper {

    public StateCallback stateCallback;

    /**
     * A refused permission dialog starts no download, so the button goes back to its first state.
     */
    public static void onPermissionDialogResult(ButtonHelper helper, boolean accepted) {
        // An accepted result does nothing here, and a helper with no stateCallback is skipped
        // without error.
        if (!accepted && helper.stateCallback != null) {
            helper.stateCallback.onReset();
        }
    }

    public static class Callback implements PermissionDialogHost {

        public final ButtonHelper helper;

        public Callback(ButtonHelper helper) {
            this.helper = helper;
        }
    }
}
