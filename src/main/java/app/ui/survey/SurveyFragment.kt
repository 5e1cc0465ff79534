/*
 * Inflates the survey layout and wires submit and cancel to listener objects built with this
 * fragment; the submit listener is also given the app's package name.
 */
package app.ui.survey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.main.MainViewModel
import app.ui.extensions.dialog.BaseDialogFragment
import corelib.android.ui.base.BaseActivity
import pl.weldevo.drumloops.R

/** The survey: two answers, submitted to the core main view model, or cancelled. */
class SurveyFragment : BaseDialogFragment() {

    /**
     * Read on every access and never cached: requireActivity throws when the fragment is detached,
     * and the cast fails unless the host activity is a BaseActivity.
     */
    val viewModel: MainViewModel
        get() = (requireActivity() as BaseActivity).getCoreMainVM()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_survey, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.surveySubmit).setOnClickListener(SurveySubmitListener(this, requireContext().packageName))
        view.findViewById<View>(R.id.surveyCancel).setOnClickListener(SurveyCancelListener(this))
    }

    companion object {
        const val DEFAULT_RESULT = 0
    }
}
