// Stand-in for what the Kotlin Android Extensions plugin generates from layout/fragment_credits.xml (the plugin does not load in this build).
package kotlinx.android.synthetic.main.fragment_credits

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import pl.weldevo.drumloops.R

/**
 * The lookup repeats on each access; requireView throws when the fragment has no view, and a
 * missing id throws NullPointerException.
 */
val Fragment.drummersRecyclerCredits: RecyclerView get() = requireView().findViewById(R.id.drummersRecyclerCredits)
