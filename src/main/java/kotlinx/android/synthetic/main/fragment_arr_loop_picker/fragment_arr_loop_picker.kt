// Stand-in for what the Kotlin Android Extensions plugin generates from layout/fragment_arr_loop_picker.xml (the plugin does not load in this build).
package kotlinx.android.synthetic.main.fragment_arr_loop_picker

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import pl.weldevo.drumloops.R

/**
 * Typed as RecyclerView; a different view class under this id throws ClassCastException on access.
 */
val Fragment.loopsRecyclerArrCreator: RecyclerView get() = requireView().findViewById(R.id.loopsRecyclerArrCreator)
/**
 * Each access walks the view tree again, so hold it in a local when toggling several properties.
 */
val Fragment.noResultsTxtLoopsPicker: View get() = requireView().findViewById(R.id.noResultsTxtLoopsPicker)
val Fragment.noResultsIconLoopsPicker: View get() = requireView().findViewById(R.id.noResultsIconLoopsPicker)
val Fragment.loopPickerSummaryTextView: View get() = requireView().findViewById(R.id.loopPickerSummaryTextView)
