/*
 * Shows a premium-upsell dialog whose text and buy action depend on values stored by newInstance
 * before the dialog is shown. onViewCreated reads those values: the loop-picker flag swaps in
 * loop-specific title and summary, and the timestamp can override that summary again.
 */
package pl.weldevo.drumloops.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import kotlinx.android.synthetic.main.dialog_premium_stuff.*

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.utils.CustomDialogFragment

class BuyPremiumDialog: CustomDialogFragment() {

    private var onPremiumClick: (() -> Unit)? = null
    private var isCalledFromLoopPicker: Boolean = false
    /**
     * Epoch milliseconds compared with System.currentTimeMillis(); the default 0 is never in the
     * future, so it leaves the premium-loop summary in place.
     */
    private var isFreeUntil: Long = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.dialog_premium_stuff, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if(isCalledFromLoopPicker) {
            titlePremiumStuff.text = getString(R.string.premium_loop)
            summaryPremiumStuff.text = getString(R.string.get_premium_to_add_this_loop)
            // Runs after the assignment above, so a future timestamp wins; for example,
            // isFreeUntil = now + 1000 shows the 24h-unlocked text.
            if (isFreeUntil > System.currentTimeMillis())
                summaryPremiumStuff.text = getString(R.string.this_loop_is_unlocked_for_24h)
        }

        promoteAdBackground.clipToOutline = true
        // With no callback stored, the button does nothing.
        buyPremiumStuff.setOnClickListener { onPremiumClick?.invoke()}
    }

    companion object{
        fun newInstance(onPremiumClick: () -> Unit, isCalledFromLoopPicker: Boolean = false, isFreeUntil: Long = 0) = BuyPremiumDialog().apply {
            this.onPremiumClick = onPremiumClick
            this.isCalledFromLoopPicker = isCalledFromLoopPicker
            this.isFreeUntil = isFreeUntil
        }
    }
}
