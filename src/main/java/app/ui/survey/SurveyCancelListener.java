package app.ui.survey;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Cancel handler: closes the survey without submitting any data and without running a callback.
 */
public final class SurveyCancelListener implements View.OnClickListener {
    public final SurveyFragment fragment;

    public SurveyCancelListener(SurveyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        DialogFragment dialog = this.fragment;
        int defaultResult = SurveyFragment.DEFAULT_RESULT;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.dismissAllowingStateLoss();
    }
}
