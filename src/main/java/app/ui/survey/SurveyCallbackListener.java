package app.ui.survey;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dismisses first and only then runs the result callback, if one is set.
 */
public final class SurveyCallbackListener implements View.OnClickListener {
    public final SurveyDialog dialog;

    public SurveyCallbackListener(SurveyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        int defaultResult = SurveyDialog.DEFAULT_RESULT;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.dismissAllowingStateLoss();
        Function0<Unit> function = dialog.onResultCallback;
        if (function != null) {
            function.invoke();
        }
    }
}
