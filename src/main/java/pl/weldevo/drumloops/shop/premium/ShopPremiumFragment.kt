/*
 * Shows the premium offer on premiumButton. onViewCreated sets up two SKU price observers, the
 * purchase click and the sale icon animation. Prices come from SKU live data on viewModel, keyed
 * by two suffixes: the discounted SKU is the one bought, while the plain premium SKU fills the old
 * price. Each setup step needs the inflated view, so they must run after onCreateView.
 */
package pl.weldevo.drumloops.shop.premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import app.ui.extensions.base.BaseFragment
import app.ui.extensions.observeLiveData
import common.utils.android.ext.getSkuLiveData
import common.utils.android.ext.getSkuValue
import common.utils.android.ext.setVisible
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity

class ShopPremiumFragment : BaseFragment() {

    /**
     * Returns null when detached; otherwise it casts, so hosting this fragment in any other
     * activity type throws.
     */
    private fun getMainActivity() = if (activity == null) null else activity as MainActivity


    private fun observePremiumOldPrice() {
        // Puts the full premium price in oldPremiumPrice, using the placeholder text when the SKU
        // value is null.
        getSkuLiveData(viewModel, ".premium").observeLiveData(viewLifecycleOwner) {
            view?.findViewById<View>(R.id.premiumButton)!!.findViewById<TextView>(R.id.oldPremiumPrice).apply {
                text = it?.price ?: "--,--"
                setVisible(true)
                isSelected = true
            }
        }
    }

    private fun observePremiumPrice() {
        getSkuLiveData(viewModel, ".premium_shop_discount").observeLiveData(viewLifecycleOwner) {
            view?.findViewById<View>(R.id.premiumButton)!!.findViewById<TextView>(R.id.premiumPrice).text = it?.price ?: "--,--"
            view?.findViewById<View>(R.id.premiumButton)!!.isSelected = true
            // The discounted price also fills the premiumSaleDesc sentence through the
            // get_premium_for format string.
            view!!.findViewById<TextView>(R.id.premiumSaleDesc).text = getString(R.string.get_premium_for, it?.price ?: "--,--")
        }

        getSkuLiveData(viewModel, ".premium_shop_discount").observeLiveData(viewLifecycleOwner) {
            view?.findViewById<View>(R.id.premiumButton)!!.findViewById<TextView>(R.id.premiumPrice).text = it?.price ?: "--,--"
            view?.findViewById<View>(R.id.premiumButton)!!.isSelected = true
        }
    }

    private fun setupPremiumButtonClick() {
        view?.findViewById<View>(R.id.premiumButton)!!.setOnClickListener {
            // Buys the discounted SKU, passing its value as text, then logs the call through the
            // host activity if one is attached.
            viewModel.launchPurchase(requireActivity(), getSkuValue(viewModel, ".premium_shop_discount").toString())
            getMainActivity()?.logFirebaseEvent("Payment was called from Shop Premium Screen")
        }
    }

    private fun setupSaleIconAnimation() {
        // Skipped when no context is attached.
        context?.let { ctx ->
            view?.findViewById<View>(R.id.premiumButton)!!.findViewById<ImageView>(R.id.saleIcon)
                    .startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.sale_icon_anim))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shop_premium, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observePremiumPrice()
        observePremiumOldPrice()
        setupPremiumButtonClick()
        setupSaleIconAnimation()
    }
}
