/*
 * Asks the user for an arrangement name in a dialog, hands a non-blank entry to the callback given
 * to newInstance, then closes. The callback is kept in a plain field set only by newInstance. A
 * dialog built without it still checks the input and dismisses, but passes the name to no one.
 * onViewCreated wires the close, save and focus listeners, then posts an EditTextRunnable to the
 * name field.
 */
package pl.weldevo.drumloops.arrangement.list.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.ui.extensions.showToast
import kotlinx.android.synthetic.main.dialog_set_arr_name.*
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.utils.CustomDialogFragment
import ui.EditTextRunnable

class ArrNameDialog : CustomDialogFragment()
{
    private var onEditClickListener: ((String) -> Unit)? = null

    companion object
    {
        fun newInstance(onSaveChangeClick: (String) -> Unit): ArrNameDialog {
            return ArrNameDialog().apply {
                onEditClickListener = onSaveChangeClick
            }
        }
    }

    private fun onSaveArrClick() {
        val newArrNameTxt = arrEditTxtArrName
                                .text
                                .toString()

        // Blank input, including whitespace only, keeps the dialog open and shows a toast. For
        // example, "  " fails isNotBlank, while " a " is passed on untrimmed.
        if (newArrNameTxt.isNotBlank())
        {
            onEditClickListener?.invoke(newArrNameTxt)
            dismissAllowingStateLoss()
        } else context?.let {
            it.showToast(getString(R.string.name_cant_be_empty))
        }
    }

    private fun setOnClicks() {
        closeDialogTextView.setOnClickListener { dismissAllowingStateLoss() }

        // Highlights the divider once the name field gains or loses focus
        arrEditTxtArrName.setOnFocusChangeListener { _, _ ->
            context?.let {
                arrDividerArrName.setBackgroundColor(
                    ContextCompat.getColor(it, R.color.dialog_accent)
                )
            }
        }

        saveArrName.setOnClickListener { onSaveArrClick() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(
            R.layout.dialog_set_arr_name,
            container,
            false
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setOnClicks()
        arrEditTxtArrName.run {
            // post queues the runnable on the view's message queue, so it runs after view creation
            // finishes rather than inside it.
            post(EditTextRunnable(this))
        }
    }
}
