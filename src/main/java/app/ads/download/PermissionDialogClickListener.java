/*
 * Forwards a dialog button click to ButtonHelper.onPermissionDialogResult with false, using the
 * host's helper. The host must be a ButtonHelper.Callback, or the cast throws ClassCastException.
 * The clicked button index is ignored.
 */
package app.ads.download;

import android.content.DialogInterface;

import app.ads.sdk.core.button.ButtonHelper;
import app.ads.sdk.core.button.ButtonHelper.Callback;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final PermissionDialogHost host;

    public PermissionDialogClickListener(PermissionDialogHost host) {
        this.host = host;
    }

    public void onClick(DialogInterface dialog, int which) {
        // 宿主为 ButtonHelper 的内部类，交由其外部 ButtonHelper 处理
        ButtonHelper.onPermissionDialogResult(((Callback) host).helper, false);
    }
}
