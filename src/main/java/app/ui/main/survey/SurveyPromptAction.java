/*
 * One Function0 class carries both survey prompt callbacks. The int mode decides whether invoke
 * only closes the prompt or also opens the survey.
 */
package app.ui.main.survey;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.ui.survey.SurveyFragment;

/* Shared body of the survey prompt actions; mode selects the action. */
public final class SurveyPromptAction extends Lambda implements Function0 {
    /**
     * Only 0 and 1 are handled; any other value makes invoke throw a NullPointerException.
     */
    public final int mode;
    /**
     * Both modes cast this to SurveyController, so any other type fails on invoke.
     */
    public final Object target;

    public SurveyPromptAction(int mode, Object target) {
        // 0 is the arity, matching Function0.
        super(0);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        if (mode != 0) {
            if (mode != 1) {
                throw null;
            }
            ((SurveyController) this.target).dismiss();
            return Unit.INSTANCE;
        }
        // Mode 0: close the prompt and open the survey dialog.
        SurveyController controller = (SurveyController) this.target;
        // The prompt is dismissed first, so the survey takes its place rather than stacking on it.
        controller.dismiss();
        // A new survey fragment is shown on the controller's activity each time.
        new SurveyFragment().show(controller.activity.getSupportFragmentManager(), "SurveyDialog");
        return Unit.INSTANCE;
    }
}
