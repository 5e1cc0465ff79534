/*
 * Click handler that dismisses the survey dialog and then runs its optional result callback.
 */
package app.ui.survey;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SurveyCallbackListener implements View.OnClickListener {
    public final SurveyDialog dialog;

    public SurveyCallbackListener(SurveyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        // Dismissal comes before the callback here, the reverse of the order in the rate dialog
        // listeners.
        dialog.dismissAllowingStateLoss();
        Function0<Unit> function = dialog.onResultCallback;
        if (function != null) {
            function.invoke();
        }
    }
}
