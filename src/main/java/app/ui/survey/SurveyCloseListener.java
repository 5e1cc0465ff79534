/*
 * Click handler that dismisses the survey dialog first and then runs its optional close callback,
 * if one is set.
 */
package app.ui.survey;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SurveyCloseListener implements View.OnClickListener {
    public final SurveyDialog dialog;

    public SurveyCloseListener(SurveyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        // Dismissing with state loss allowed means a click after the host has saved its state does
        // not throw.
        dialog.dismissAllowingStateLoss();
        Function0<Unit> function = dialog.onCloseCallback;
        if (function != null) {
            function.invoke();
        }
    }
}
