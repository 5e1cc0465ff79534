package kotlinx.android.synthetic.main.dialog_set_arr_name

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import pl.weldevo.drumloops.R

val Fragment.arrEditTxtArrName: EditText get() = requireView().findViewById(R.id.arrEditTxtArrName)
val Fragment.closeDialogTextView: TextView get() = requireView().findViewById(R.id.closeDialogTextView)
val Fragment.arrDividerArrName: View get() = requireView().findViewById(R.id.arrDividerArrName)
val Fragment.saveArrName: View get() = requireView().findViewById(R.id.saveArrName)
