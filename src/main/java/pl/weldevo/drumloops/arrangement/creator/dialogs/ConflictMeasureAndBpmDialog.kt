/*
 * Fills the shared dialog_conflict layout with the texts for a conflict in both measure and BPM.
 * Tapping addSongDialogConflict calls the action given to newInstance and closes the dialog.
 */
package pl.weldevo.drumloops.arrangement.creator.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.utils.CustomDialogFragment

class ConflictMeasureAndBpmDialog : CustomDialogFragment() {

    /**
     * Only newInstance assigns this, and nothing saves it, so after a system recreation it is null
     * and the tap only closes the dialog.
     */
    private var onClickListener: (() -> Unit)? = null

    /**
     * Relies on requireView, which throws before onCreateView has produced a view, so it is called
     * from onViewCreated.
     */
    private fun setTexts() {
        requireView().findViewById<TextView>(R.id.titleConflictDialog).text =
            getString(R.string.both_conflict)
        requireView().findViewById<TextView>(R.id.summaryConflictDialog).text =
            getString(R.string.both_conflict_summary)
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
            // Dismisses without failing if the state has already been saved, right after the
            // action has run.
            dismissAllowingStateLoss()
        }
    }

    companion object {
        fun newInstance(listener: () -> Unit): ConflictMeasureAndBpmDialog {
            val fragment = ConflictMeasureAndBpmDialog()
            fragment.onClickListener = listener
            return fragment
        }
    }
}
