/*
 * Shows a rate-us dialog with yes, later and close controls, and hands each control a listener
 * built around this fragment. The result callbacks are plain fields that the caller must set
 * before showing the dialog; a dialog found without them closes itself as soon as it is created.
 */
package app.rateus

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.extensions.dialog.BaseDialogFragment
import app.ui.extensions.setTintColor
import pl.weldevo.drumloops.R

class RateUsDialog() : BaseDialogFragment() {

    /**
     * These are kept only in memory and are not written to the saved-state Bundle.
     */
    @JvmField var onCloseCallback: (() -> Unit)? = null
    @JvmField var onYesCallback: (() -> Unit)? = null
    @JvmField var onLaterCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment re-created by the framework comes back with these fields unset, so a null
        // close callback means nobody can receive the result and the dialog dismisses itself.
        // State loss is allowed because this can run after state has been saved.
        if (onCloseCallback == null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_rate_us_weldevo_api, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The button backgrounds are tinted with MULTIPLY using the accent and neutral colours,
        // and this step is skipped when the fragment has no context.
        context?.let { context ->
            requireView().findViewById<TextView>(R.id.rateUsFragmentYesTextView).background.setTintColor(context, R.color.dialog_accent, PorterDuff.Mode.MULTIPLY)
            requireView().findViewById<TextView>(R.id.rateUsFragmentLaterTextView).background.setTintColor(context, R.color.dialog_neutral_button_bg, PorterDuff.Mode.MULTIPLY)
        }

        // Each listener gets this dialog, so the listeners act through the dialog's fields rather
        // than holding callbacks of their own.
        requireView().findViewById<TextView>(R.id.rateUsFragmentLaterTextView).setOnClickListener(RateDialogLaterListener(this))
        requireView().findViewById<TextView>(R.id.rateUsFragmentYesTextView).setOnClickListener(RateDialogConfirmListener(this))
        requireView().findViewById<ImageView>(R.id.closeRateUs).setOnClickListener(RateDialogDismissListener(this))
    }

    companion object {
        const val DEFAULT_RESULT = 0
    }
}
