/*
 * Runnable meant to be posted, so it runs after the field is laid out; focus is requested first
 * because the input method shows the keyboard only for the focused view.
 */
package keyboard

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Posted to a field: focuses it and opens the soft keyboard for it.
 */
class ShowKeyboard(private val editText: EditText) : Runnable {
    override fun run() {
        editText.requestFocus()
        (editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}
