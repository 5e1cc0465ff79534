/*
 * Shows a delete confirmation dialog that runs the callback from newInstance when the delete
 * button is tapped, then closes itself. The callback is kept in a field, so without newInstance a
 * tap only dismisses.
 */
package pl.weldevo.drumloops.arrangement.list.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.dialog_delete.*
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.utils.CustomDialogFragment

class DeleteDialog : CustomDialogFragment()
{
    private var onClickListener: (() -> Unit)? = null

    companion object
    {
        fun newInstance(listener: () -> Unit) = DeleteDialog().apply {
            onClickListener = listener
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.dialog_delete,
            container,
            false
        )
    }
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        deleteButtonDeleteDialog
            .setOnClickListener {
                // The callback runs before dismissal, while the fragment is still attached. The
                // state-loss variant lets dismissal go ahead even after the state has been saved.
                onClickListener?.invoke()
                dismissAllowingStateLoss()
            }
    }
}
