// Stand-in for what the Kotlin Android Extensions plugin generates from layout/fragment_shop_filters.xml (the plugin does not load in this build).
package kotlinx.android.synthetic.main.fragment_shop_filters

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import io.apptik.widget.MultiSlider
import pl.weldevo.drumloops.R

/**
 * Each read searches the fragment's view anew through requireView, which throws before the view is
 * created or after it is destroyed.
 */
val Fragment.genreDescriptionFilters: View get() = requireView().findViewById(R.id.genreDescriptionFilters)
val Fragment.genreRecyclerFilters: RecyclerView get() = requireView().findViewById(R.id.genreRecyclerFilters)
val Fragment.measureRecyclerFilters: RecyclerView get() = requireView().findViewById(R.id.measureRecyclerFilters)
val Fragment.tempoRecyclerFilters: RecyclerView get() = requireView().findViewById(R.id.tempoRecyclerFilters)
/**
 * The view under this id must be a MultiSlider or a subclass of it, or the getter fails at its
 * cast.
 */
val Fragment.bpmSeekBarFilters: MultiSlider get() = requireView().findViewById(R.id.bpmSeekBarFilters)
/**
 * Both value labels are TextViews, so their text can be set straight on the result.
 */
val Fragment.minSeekBarValue: TextView get() = requireView().findViewById(R.id.minSeekBarValue)
val Fragment.maxSeekBarValue: TextView get() = requireView().findViewById(R.id.maxSeekBarValue)
val Fragment.fabButtonFilters: View get() = requireView().findViewById(R.id.fabButtonFilters)
