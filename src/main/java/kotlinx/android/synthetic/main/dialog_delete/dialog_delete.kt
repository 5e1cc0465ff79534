// Stand-in for what the Kotlin Android Extensions plugin generates from layout/dialog_delete.xml (the plugin does not load in this build).
package kotlinx.android.synthetic.main.dialog_delete

import android.view.View
import androidx.fragment.app.Fragment
import pl.weldevo.drumloops.R

/**
 * Looked up again on every access; requireView throws before the view is created or after it is
 * destroyed, and a missing id throws NullPointerException.
 */
val Fragment.deleteButtonDeleteDialog: View get() = requireView().findViewById(R.id.deleteButtonDeleteDialog)
