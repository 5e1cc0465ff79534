/*
 * Builds one prompt per controller and points both of its callbacks at SurveyPromptAction modes
 * bound to this controller.
 */
package app.ui.main.survey

import androidx.fragment.app.FragmentActivity
import app.ui.survey.SurveyDialog

/** Shows the survey prompt over [activity]: "yes" opens the survey, the others close the prompt. */
class SurveyController(@JvmField val activity: FragmentActivity) {

    private val prompt = SurveyDialog().apply {
        // SurveyPromptAction is a raw Function0, hence the unchecked cast to () -> Unit.
        @Suppress("UNCHECKED_CAST")
        onResultCallback = SurveyPromptAction(0, this@SurveyController) as () -> Unit
        @Suppress("UNCHECKED_CAST")
        onCloseCallback = SurveyPromptAction(1, this@SurveyController) as () -> Unit
    }

    fun show() = prompt.show(activity.supportFragmentManager, "SurveyPrompt")

    /**
     * Allows state loss, so it can run after the activity has saved its state.
     */
    fun dismiss() = prompt.dismissAllowingStateLoss()
}
