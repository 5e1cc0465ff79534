// Stand-in for what the Kotlin Android Extensions plugin generates from layout/fragment_filters.xml (the plugin does not load in this build).
package kotlinx.android.synthetic.main.fragment_filters

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import io.apptik.widget.MultiSlider
import pl.weldevo.drumloops.R

/**
 * Typed as CheckBox, so callers read isChecked and set listeners without a cast.
 */
val Fragment.filterFragmentNewLoopsCheckbox: CheckBox get() = requireView().findViewById(R.id.filterFragmentNewLoopsCheckbox)
val Fragment.filterFragmentFavouriteLoopsCheckbox: CheckBox get() = requireView().findViewById(R.id.filterFragmentFavouriteLoopsCheckbox)
val Fragment.filterFragmentShopLoopsCheckbox: CheckBox get() = requireView().findViewById(R.id.filterFragmentShopLoopsCheckbox)
val Fragment.newLoopsIconFilters: View get() = requireView().findViewById(R.id.newLoopsIconFilters)
/**
 * Typed as io.apptik's MultiSlider, so callers use that widget's own API on it directly.
 */
val Fragment.BpmSeekBarFilters: MultiSlider get() = requireView().findViewById(R.id.BpmSeekBarFilters)
/**
 * Typed as TextView; each of these getters searches the view tree on every call.
 */
val Fragment.minSeekBarValue: TextView get() = requireView().findViewById(R.id.minSeekBarValue)
val Fragment.maxSeekBarValue: TextView get() = requireView().findViewById(R.id.maxSeekBarValue)
/**
 * Four separate lists; each getter returns the RecyclerView so its adapter can be set without a
 * cast.
 */
val Fragment.sortRecyclerFilters: RecyclerView get() = requireView().findViewById(R.id.sortRecyclerFilters)
val Fragment.genreRecyclerFilters: RecyclerView get() = requireView().findViewById(R.id.genreRecyclerFilters)
val Fragment.measureRecyclerFilters: RecyclerView get() = requireView().findViewById(R.id.measureRecyclerFilters)
val Fragment.tempoRecyclerFilters: RecyclerView get() = requireView().findViewById(R.id.tempoRecyclerFilters)
/**
 * A plain View; requireView throws before the view exists or after it is destroyed.
 */
val Fragment.fabButtonFilters: View get() = requireView().findViewById(R.id.fabButtonFilters)
/**
 * When the id is missing from the inflated layout, this throws NullPointerException instead of
 * returning null.
 */
val Fragment.genreDescriptionFilters: View get() = requireView().findViewById(R.id.genreDescriptionFilters)
