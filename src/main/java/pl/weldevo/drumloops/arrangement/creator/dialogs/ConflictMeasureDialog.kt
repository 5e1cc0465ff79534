/*
 * Fills the shared dialog_conflict layout with the measure-conflict title and summary. When
 * addSongDialogConflict is tapped, it invokes the action passed to newInstance and dismisses
 * itself.
 */
package pl.weldevo.drumloops.arrangement.creator.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.utils.CustomDialogFragment

class ConflictMeasureDialog : CustomDialogFragment() {

    /**
     * Assigned only through newInstance and not stored in arguments, so an instance restored by
     * the system has null here and the button merely dismisses.
     */
    private var onClickListener: (() -> Unit)? = null

    /**
     * Both lookups use requireView, so this is only valid once the view exists, which is why
     * onViewCreated calls it.
     */
    private fun setTexts() {
        requireView().findViewById<TextView>(R.id.titleConflictDialog).text =
            getString(R.string.measure_conflict)
        requireView().findViewById<TextView>(R.id.summaryConflictDialog).text =
            getString(R.string.measure_conflict_summary)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_conflict, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTexts()
        requireView().findViewById<TextView>(R.id.addSongDialogConflict).setOnClickListener {
            onClickListener?.invoke()
            // Closes the dialog after the action, allowing the dismiss even once the host state is
            // saved.
            dismissAllowingStateLoss()
        }
    }

    companion object {
        fun newInstance(listener: () -> Unit): ConflictMeasureDialog {
            val fragment = ConflictMeasureDialog()
            fragment.onClickListener = listener
            return fragment
        }
    }
}
