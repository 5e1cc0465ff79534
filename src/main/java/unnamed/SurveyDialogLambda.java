package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.ui.main.survey.SurveyController;
import app.ui.survey.SurveyFragment;

/* Shared body of the survey prompt actions; mode selects the action. */
public final class SurveyDialogLambda extends Lambda implements Function0 {
    /**
     * Only 0 and 1 are handled; any other value makes invoke throw a NullPointerException.
     */
    public final int mode;
    /**
     * Both modes cast this to SurveyController, so any other type fails on invoke.
     */
    public final Object target;

    public SurveyDialogLambda(int i, Object obj) {
        super(0);
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            ((SurveyController) this.target).dismiss();
            return Unit.INSTANCE;
        }
        // Mode 0: close the prompt and open the survey dialog.
        SurveyController controller = (SurveyController) this.target;
        controller.dismiss();
        new SurveyFragment().show(controller.activity.getSupportFragmentManager(), "SurveyDialog");
        return Unit.INSTANCE;
    }
}
