/*
 * Shows a single-option dialog that starts the watch-an-ad flow without a specific loop.
 * onViewCreated rounds the corners and then wires the item click, which calls the activity-shared
 * MainViewModel and closes the dialog.
 */
package pl.weldevo.drumloops.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import kotlinx.android.synthetic.main.dialog_unlock_forever_for_ad.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.viewmodel.IMainViewModel
import pl.weldevo.drumloops.activity.viewmodel.MainViewModel
import pl.weldevo.drumloops.utils.CustomDialogFragment

class UnlockForeverAdFragmentPayment: CustomDialogFragment() {

    /**
     * This is activity-scoped, so the click is handled by the same view model the host activity
     * uses.
     */
    private val mainViewModel: IMainViewModel by sharedViewModel<MainViewModel>()

    private fun clipCorners() {
        paymentForAdForeverMainLayout.clipToOutline = true
        paymentForAdForeverTopBackground.clipToOutline = true
    }

    private fun setOnPaymentClick(){
        paymentForAdForeverItemLayout.setOnClickListener {
            // No loop is passed here, unlike the picker dialog, which passes its loopModel.
            mainViewModel.buyForAdClick()
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.dialog_unlock_forever_for_ad, container, false)

    /**
     * Both helpers touch synthetic views, so they can only run once the layout has been inflated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        clipCorners()
        setOnPaymentClick()
    }
}
