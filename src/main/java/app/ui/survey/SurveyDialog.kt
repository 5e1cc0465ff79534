/*
 * Inflates the survey prompt and gives each of its three buttons a listener built with this dialog
 * as its only argument, so the listeners reach the callbacks through the dialog.
 */
package app.ui.survey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.extensions.dialog.BaseDialogFragment
import pl.weldevo.drumloops.R

/** The survey prompt: "yes" runs [onResultCallback]; "no thanks" and close run [onCloseCallback]. */
class SurveyDialog : BaseDialogFragment() {

    @JvmField var onResultCallback: (() -> Unit)? = null
    @JvmField var onCloseCallback: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_survey_prompt, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound here and not in onCreateView, because the buttons can only be found once the
        // inflated layout has been returned.
        view.findViewById<View>(R.id.surveyPromptYes).setOnClickListener(SurveyCallbackListener(this))
        view.findViewById<View>(R.id.surveyPromptNo).setOnClickListener(SurveyDismissListener(this))
        view.findViewById<View>(R.id.surveyPromptClose).setOnClickListener(SurveyCloseListener(this))
    }

    companion object {
        const val DEFAULT_RESULT = 0
    }
}
