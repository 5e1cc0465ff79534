// Stand-in for what the Kotlin Android Extensions plugin generates from layout/dialog_premium_stuff.xml (the plugin does not load in this build).
package kotlinx.android.synthetic.main.dialog_premium_stuff

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import pl.weldevo.drumloops.R

/**
 * Typed as TextView so callers can set text without a cast; a view of another class under this id
 * throws ClassCastException.
 */
val Fragment.titlePremiumStuff: TextView get() = requireView().findViewById(R.id.titlePremiumStuff)
val Fragment.summaryPremiumStuff: TextView get() = requireView().findViewById(R.id.summaryPremiumStuff)
/**
 * Valid only between onCreateView and onDestroyView, because requireView throws outside that span.
 */
val Fragment.promoteAdBackground: View get() = requireView().findViewById(R.id.promoteAdBackground)
val Fragment.buyPremiumStuff: View get() = requireView().findViewById(R.id.buyPremiumStuff)
