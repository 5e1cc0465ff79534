/*
 * Dialog that shows a loop's current name, and a previous name when one differs, then accepts a
 * new name. newInstance sets the callback and both names on the instance before it is shown.
 * onViewCreated copies them into the views, wires the close and edit buttons, and opens the
 * keyboard on the input. A non-blank entry goes to the callback and closes the dialog.
 */
package pl.weldevo.drumloops.loops.loopInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.ui.extensions.showToast
import keyboard.ShowKeyboard
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.utils.CustomDialogFragment

class ChangeItemName : CustomDialogFragment() {

    /**
     * Set only through newInstance. If it is null, the edit button closes the dialog without
     * reporting.
     */
    private var onEditClickListener: ((String) -> Unit)? = null
    private var currentLoopName = ""
    private var oldLoopName = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_change_loop_name, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTexts()
        getView()?.findViewById<TextView>(R.id.closeDialogTextView)!!.setOnClickListener { dismiss() }
        setOnClick()
        // Fires on both gaining and losing focus, so the divider turns to the accent colour on the
        // first focus change and stays that way.
        getView()?.findViewById<EditText>(R.id.newLoopNameEditTextChangeName)!!.setOnFocusChangeListener { _, _ ->
            getView()?.findViewById<View>(R.id.newLoopNameDividerChangeName)!!.setBackgroundColor(resources.getColor(R.color.dialog_accent))
        }

        val newLoopNameEditText = getView()?.findViewById<EditText>(R.id.newLoopNameEditTextChangeName)!!
        // Posted to the view's queue so the keyboard request runs after onViewCreated returns.
        newLoopNameEditText.post(ShowKeyboard(newLoopNameEditText))
    }

    private fun setOnClick() {
        view?.findViewById<TextView>(R.id.editLoopNameTextViewChangeName)!!.setOnClickListener {
            val text = getView()?.findViewById<EditText>(R.id.newLoopNameEditTextChangeName)!!.text.toString()
            // Text made only of spaces counts as blank, so the toast shows and the dialog stays
            // open.
            if (text.isNotBlank()) {
                onEditClickListener?.invoke(text)
                // Allows state loss, so closing after the save callback does not throw when the
                // state is already saved.
                dismissAllowingStateLoss()
            } else {
                context?.let {
                    it.showToast(getString(R.string.name_cant_be_empty))
                }
            }
        }
    }

    private fun setTexts() {
        view?.findViewById<TextView>(R.id.oldLoopNameTextViewChangeName)!!.text = currentLoopName
        // Example: current "Beat 2" with old "Beat" shows the old row. An old name that is empty
        // or equal to the current one hides it.
        if (oldLoopName.isNotBlank() && oldLoopName != currentLoopName) {
            view?.findViewById<TextView>(R.id.oldLoopNameTxtViewChangeName)!!.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.oldLoopNameTxtViewChangeName)!!.text = oldLoopName
        } else {
            view?.findViewById<TextView>(R.id.oldLoopNameTxtViewChangeName)!!.visibility = View.GONE
        }
    }

    companion object {
        fun newInstance(
            onSaveChangeClick: ((String) -> Unit),
            currentLoopName: String,
            oldLoopName: String = ""
        ) = ChangeItemName().apply {
            onEditClickListener = onSaveChangeClick
            this.oldLoopName = oldLoopName
            this.currentLoopName = currentLoopName


        }
    }
}
