// Stand-in for what the Kotlin Android Extensions plugin generates from layout/fragment_loops.xml (the plugin does not load in this build).
package kotlinx.android.synthetic.main.fragment_loops

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import pl.weldevo.drumloops.R

/**
 * These getters search the fragment's current view on every read; requireView throws
 * IllegalStateException when the fragment has no view, so read them only between onCreateView and
 * onDestroyView.
 */
val Fragment.loopsRecyclerLoopsFragment: RecyclerView get() = requireView().findViewById(R.id.loopsRecyclerLoopsFragment)
val Fragment.noResultsIconLoops: View get() = requireView().findViewById(R.id.noResultsIconLoops)
val Fragment.noResultsTxtLoops: View get() = requireView().findViewById(R.id.noResultsTxtLoops)
/**
 * Typed as plain View, so only View members are reachable without a cast.
 */
val Fragment.loopsPlayer: View get() = requireView().findViewById(R.id.loopsPlayer)
val Fragment.bpmSeekBarRotorFragmentLoops: View get() = requireView().findViewById(R.id.bpmSeekBarRotorFragmentLoops)
val Fragment.volumeSeekBarRotorFragmentLoops: View get() = requireView().findViewById(R.id.volumeSeekBarRotorFragmentLoops)
