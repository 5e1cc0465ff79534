// Stand-in for what the Kotlin Android Extensions plugin generates from layout/dialog_set_arr_name.xml (the plugin does not load in this build).
package kotlinx.android.synthetic.main.dialog_set_arr_name

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import pl.weldevo.drumloops.R

/**
 * Typed as EditText, so callers read and change its text directly; each access searches the view
 * tree again.
 */
val Fragment.arrEditTxtArrName: EditText get() = requireView().findViewById(R.id.arrEditTxtArrName)
/**
 * Because of requireView, a call from a fragment whose view is gone throws IllegalStateException.
 */
val Fragment.closeDialogTextView: TextView get() = requireView().findViewById(R.id.closeDialogTextView)
val Fragment.arrDividerArrName: View get() = requireView().findViewById(R.id.arrDividerArrName)
val Fragment.saveArrName: View get() = requireView().findViewById(R.id.saveArrName)
