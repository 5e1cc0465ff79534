/*
 * On click, reads the two answer fields from the survey fragment's view, bundles them with
 * packageName into a SurveyData, passes it to the view model's showSurvey and then dismisses the
 * fragment.
 */
package app.ui.survey;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import pl.weldevo.coreapi.survey.SurveyData;
import pl.weldevo.drumloops.R;

public final class SurveySubmitListener implements View.OnClickListener {
    public final SurveyFragment fragment;
    public final String packageName;

    public SurveySubmitListener(SurveyFragment fragment, String packageName) {
        this.fragment = fragment;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View it) {
        View view;
        View view2;
        // SurveyData takes packageName, the first answer and the second answer, in that order,
        // each answer taken as its text's string value.
        fragment.getViewModel().showSurvey(new SurveyData(packageName,
                String.valueOf(((AppCompatEditText) ((view = fragment.getView()) == null ? null : view.findViewById(R.id.surveyAnswer1))).getText()),
                String.valueOf(((AppCompatEditText) ((view2 = fragment.getView()) != null ? view2.findViewById(R.id.surveyAnswer2) : null)).getText())));
        // Dismissal comes only after both fields have been read, while the view still exists.
        fragment.dismissAllowingStateLoss();
    }
}
