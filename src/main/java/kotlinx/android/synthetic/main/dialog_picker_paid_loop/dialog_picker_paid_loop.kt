// Stand-in for what the Kotlin Android Extensions plugin generates from layout/dialog_picker_paid_loop.xml (the plugin does not load in this build).
package kotlinx.android.synthetic.main.dialog_picker_paid_loop

import android.view.View
import androidx.fragment.app.Fragment
import pl.weldevo.drumloops.R

/**
 * Each getter runs findViewById on the fragment's root view every time, so keep the result in a
 * local when it is used several times.
 */
val Fragment.premiumPickerLoopItemLayout: View get() = requireView().findViewById(R.id.premiumPickerLoopItemLayout)
val Fragment.paymentPickerLoopMainLayout: View get() = requireView().findViewById(R.id.paymentPickerLoopMainLayout)
/**
 * Typed as a plain View, so only View methods are available without a cast.
 */
val Fragment.paymentPickerLoopTopBackground: View get() = requireView().findViewById(R.id.paymentPickerLoopTopBackground)
val Fragment.paymentPremiumBackground: View get() = requireView().findViewById(R.id.paymentPremiumBackground)
/**
 * A layout without this id makes the getter throw NullPointerException rather than return null.
 */
val Fragment.buyForAdPickerLoopItemLayout: View get() = requireView().findViewById(R.id.buyForAdPickerLoopItemLayout)
