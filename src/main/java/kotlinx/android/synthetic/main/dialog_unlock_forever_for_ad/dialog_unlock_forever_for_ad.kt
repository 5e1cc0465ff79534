// Stand-in for what the Kotlin Android Extensions plugin generates from layout/dialog_unlock_forever_for_ad.xml (the plugin does not load in this build).
package kotlinx.android.synthetic.main.dialog_unlock_forever_for_ad

import android.view.View
import androidx.fragment.app.Fragment
import pl.weldevo.drumloops.R

/**
 * Looked up afresh on every call through the fragment's current root view, so it follows a
 * recreated view.
 */
val Fragment.paymentForAdForeverMainLayout: View get() = requireView().findViewById(R.id.paymentForAdForeverMainLayout)
val Fragment.paymentForAdForeverTopBackground: View get() = requireView().findViewById(R.id.paymentForAdForeverTopBackground)
/**
 * Throws instead of returning null when the id is absent from the layout.
 */
val Fragment.paymentForAdForeverItemLayout: View get() = requireView().findViewById(R.id.paymentForAdForeverItemLayout)
