/*
 * Click handler for the rate dialog's later action: runs the optional later callback, then
 * dismisses the dialog.
 */
package app.rateus;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RateDialogLaterListener implements View.OnClickListener {
    public final RateUsDialog dialog;

    public RateDialogLaterListener(RateUsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        Function0<Unit> function = dialog.onLaterCallback;
        if (function != null) {
            function.invoke();
        }
        // The same order as the other rate dialog listeners: callback first, then dismissal that
        // tolerates a saved state.
        dialog.dismissAllowingStateLoss();
    }
}
