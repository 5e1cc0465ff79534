/*
 * Click callback that opens the action button's URL through ActionUtils.startActionViewIntent
 * using the stored context. When the button has no URL, it only logs and does nothing else. Only a
 * null URL is skipped; an empty string is still passed on.
 */
package app.drm.ui;

import android.content.Context;
import android.view.View;

import licensing.response.DialogOptions.ActionButton;
import licensing.response.DrmLog;

public final class ActionClickListener implements DialogHelper.ClickCallback {
    public final ActionButton action;
    public final Context context;

    public ActionClickListener(ActionButton action, Context context) {
        this.action = action;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (action.url != null) {
            DrmLog.error(DialogHelper.TAG + ": showDialogAndExit:posActionButton.getAction(): " + action.url);
            ActionUtils.startActionViewIntent(context, action.url);
        } else {
            DrmLog.error(DialogHelper.TAG + ": showDialogAndExit:posActionButton.getAction() is NULL");
        }
    }
}
