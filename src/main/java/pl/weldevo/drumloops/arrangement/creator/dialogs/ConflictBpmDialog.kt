/*
 * Shows the shared dialog_conflict layout with the BPM-conflict title and summary. A tap on
 * addSongDialogConflict runs the action given to newInstance and then dismisses the dialog.
 */
package pl.weldevo.drumloops.arrangement.creator.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.utils.CustomDialogFragment

class ConflictBpmDialog : CustomDialogFragment() {

    /**
     * Set only by newInstance and kept as a plain field, not in the arguments Bundle, so a
     * fragment recreated with the no-argument constructor holds null and the tap just dismisses.
     */
    private var onClickListener: (() -> Unit)? = null

    /**
     * Uses requireView, so it must run after onCreateView returned the view, as it does from
     * onViewCreated.
     */
    private fun setTexts() {
        requireView().findViewById<TextView>(R.id.titleConflictDialog).text =
            getString(R.string.bpm_conflict)
        requireView().findViewById<TextView>(R.id.summaryConflictDialog).text =
            getString(R.string.bpm_conflict_summary)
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
            // Runs after the action, and still dismisses when the host has already saved its
            // state.
            dismissAllowingStateLoss()
        }
    }

    companion object {
        fun newInstance(listener: () -> Unit): ConflictBpmDialog {
            val fragment = ConflictBpmDialog()
            fragment.onClickListener = listener
            return fragment
        }
    }
}
