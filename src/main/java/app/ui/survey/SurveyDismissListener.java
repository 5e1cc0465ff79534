/*
 * Same behaviour as the close listener: dismiss the survey dialog, then invoke its onCloseCallback
 * when it is non-null.
 */
package app.ui.survey;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SurveyDismissListener implements View.OnClickListener {
    public final SurveyDialog dialog;

    public SurveyDismissListener(SurveyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        // Dismissal comes first, so the callback runs with the dialog already going away.
        dialog.dismissAllowingStateLoss();
        Function0<Unit> function = dialog.onCloseCallback;
        if (function != null) {
            function.invoke();
        }
    }
}
