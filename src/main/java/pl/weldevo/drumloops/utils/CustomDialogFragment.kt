package pl.weldevo.drumloops.utils

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import app.ui.extensions.dialog.BaseDialogFragment

import pl.weldevo.drumloops.R

abstract class CustomDialogFragment : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dismissed at each pause, a dialog is restored only if it was added after that pause,
        // and without the callbacks it was given: it dismisses itself.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Safe call, since not every subclass layout has a close view.
        view.findViewById<TextView>(R.id.closeDialogTextView)?.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onPause() {
        // A plain dismiss after state is saved throws IllegalStateException.
        dismissAllowingStateLoss()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // 280dp uses system density: at density 2.0 that is 560px wide.
        dialog?.window?.run {
            // Dialog width is 280dp
            setLayout(
                (280 * Resources.getSystem().displayMetrics.density).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )

            val layoutParams = attributes
            layoutParams.dimAmount = 0.6F
            // The dim amount only takes effect with FLAG_DIM_BEHIND set.
            layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            attributes = layoutParams
        }
    }
}
