/*
 * Sets the dialog width for every subclass in onStart, once the dialog's window exists.
 */
package app.ui.extensions.dialog

import android.content.res.Resources
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * The base of the app's dialogs.
 */
abstract class BaseDialogFragment : DialogFragment() {

    override fun onStart() {
        // super.onStart shows the dialog, so its window exists below; at density 2.0 the width
        // comes to 560 px.
        super.onStart()
        // A window that wraps its content comes out too narrow for its texts: 280dp, as CustomDialogFragment's.
        dialog?.window?.setLayout(
            (280 * Resources.getSystem().displayMetrics.density).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }
}
