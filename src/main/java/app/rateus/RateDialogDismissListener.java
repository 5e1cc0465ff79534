/*
 * Click handler that runs the rate dialog's optional close callback and then dismisses the dialog.
 */
package app.rateus;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RateDialogDismissListener implements View.OnClickListener {
    public final RateUsDialog dialog;

    public RateDialogDismissListener(RateUsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        Function0<Unit> function = dialog.onCloseCallback;
        if (function != null) {
            function.invoke();
        }
        // The callback runs before dismissal, so it can still reach the open dialog; dismissing
        // with state loss allowed avoids failing after state is saved.
        dialog.dismissAllowingStateLoss();
    }
}
