/*
 * Click handler for the rate dialog's confirm action: runs the dialog's optional yes callback,
 * then closes the dialog.
 */
package app.rateus;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RateDialogConfirmListener implements View.OnClickListener {
    public final RateUsDialog dialog;

    public RateDialogConfirmListener(RateUsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        Function0<Unit> function = dialog.onYesCallback;
        if (function != null) {
            function.invoke();
        }
        // Dismissing with state loss allowed avoids an exception if the click arrives after the
        // host has saved its state.
        dialog.dismissAllowingStateLoss();
    }
}
