/*
 * Offers two ways to get a loop: premium, or watching an ad for the loop. Both click handlers only
 * forward to the activity's MainViewModel and then close the dialog. The loop passed to
 * newInstance is kept in a field and handed to buyForAdClick, and it may be null.
 */
package pl.weldevo.drumloops.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import kotlinx.android.synthetic.main.dialog_picker_paid_loop.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.viewmodel.IMainViewModel
import pl.weldevo.drumloops.activity.viewmodel.MainViewModel
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.utils.CustomDialogFragment

class PickerLoopFragmentPayment: CustomDialogFragment() {

    /**
     * sharedViewModel scopes the view model to the hosting activity, so the clicks reach the same
     * MainViewModel instance the activity uses.
     */
    private val mainViewModel: IMainViewModel by sharedViewModel<MainViewModel>()
    private var loopModel: LoopModel? = null

    private fun clipCorners() {
        premiumPickerLoopItemLayout.clipToOutline = true
        paymentPickerLoopMainLayout.clipToOutline = true
        paymentPickerLoopTopBackground.clipToOutline = true
        paymentPremiumBackground.clipToOutline = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.dialog_picker_paid_loop, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The synthetic view references resolve through the fragment's inflated view, so this must
        // run after onCreateView has returned.
        clipCorners()

        premiumPickerLoopItemLayout.setOnClickListener {
            mainViewModel.premiumClick()
            // Unlike dismiss(), this still closes the dialog when the activity state has already
            // been saved.
            dismissAllowingStateLoss()
        }
        buyForAdPickerLoopItemLayout.setOnClickListener {
            mainViewModel.buyForAdClick(loopModel)
            dismissAllowingStateLoss()
        }
    }

    companion object{
        /**
         * Without a model, buyForAdClick receives null.
         */
        fun newInstance(model: LoopModel? = null): PickerLoopFragmentPayment  = PickerLoopFragmentPayment().apply {
            loopModel = model
        }
    }
}
