package app.ui.survey;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dismisses first and only then runs the close callback; without one, it only dismisses.
 */
public final class SurveyCloseListener implements View.OnClickListener {
    public final SurveyDialog dialog;

    public SurveyCloseListener(SurveyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        int defaultResult = SurveyDialog.DEFAULT_RESULT;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.dismissAllowingStateLoss();
        Function0<Unit> function = dialog.onCloseCallback;
        if (function != null) {
            function.invoke();
        }
    }
}
