// Stand-in for what the Kotlin Android Extensions plugin generates from layout/fragment_arr_components.xml (the plugin does not load in this build).
package kotlinx.android.synthetic.main.fragment_arr_components

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import pl.weldevo.drumloops.R

/**
 * Typed as RecyclerView so adapters and layout managers can be set without a cast; the lookup
 * repeats on every access.
 */
val Fragment.arrComponentsRecycler: RecyclerView get() = requireView().findViewById(R.id.arrComponentsRecycler)
/**
 * A plain View, so callers that need seek bar methods must cast it to its real class.
 */
val Fragment.bpmSeekBarRotorArrComponents: View get() = requireView().findViewById(R.id.bpmSeekBarRotorArrComponents)
val Fragment.volumeSeekBarRotorArrComponents: View get() = requireView().findViewById(R.id.volumeSeekBarRotorArrComponents)
val Fragment.arrComponentsPlayer: View get() = requireView().findViewById(R.id.arrComponentsPlayer)
/**
 * Throws IllegalStateException when read before onCreateView returns or after onDestroyView.
 */
val Fragment.addArrComponentLoopFab: View get() = requireView().findViewById(R.id.addArrComponentLoopFab)
