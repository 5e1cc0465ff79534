/*
 * Closes the survey fragment on click, without running any callback or reading any answers.
 */
package app.ui.survey;

import android.view.View;

public final class SurveyCancelListener implements View.OnClickListener {
    public final SurveyFragment fragment;

    public SurveyCancelListener(SurveyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        fragment.dismissAllowingStateLoss();
    }
}
