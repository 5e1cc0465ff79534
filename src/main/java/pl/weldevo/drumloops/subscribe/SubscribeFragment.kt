/*
 * Shows a paywall with a four-page feature carousel and three purchase options: a monthly
 * subscription, a twelve-month subscription and a one-time purchase. Tapping an option card
 * restyles the three cards and stores that option's product suffix in clickSub. The subscribe
 * button appends clickSub to viewModel.packageName to build the product id passed to
 * viewModel.launchPurchase. Prices are filled in from viewModel.purchases, and the screen pops
 * itself off the back stack once viewModel.skuList contains any of the three product ids.
 */
package pl.weldevo.drumloops.subscribe

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import app.billing.result.WeldevoSkuDetails
import app.ui.extensions.base.BaseFragment
import app.ui.extensions.openUrl
import kotlinx.android.synthetic.main.fragment_layout_subscribe.view.*
import pl.weldevo.drumloops.R

class SubscribeFragment : BaseFragment() {

    private val subscribeAdapter = SubscribeAdapter()

    /**
     * Suffix of the selected product id; the default must match the twelve-month card that
     * initView draws as selected, or the button would buy a different option than the one shown.
     */
    var clickSub = ".subs_12"

    companion object {
        fun newInstance() = SubscribeFragment()
    }

    /**
     * Sets the starting look: the monthly card shows only its monthly cost with a gray border,
     * while the twelve-month card is drawn as selected.
     */
    private fun initView(view: View) {
        //Month
        view.sub1month.saveInformation.gone()
        view.sub1month.yearCostText.gone()
        view.sub1month.saveText.gone()
        view.sub1month.saveInformation.gone()
        view.sub1month.strokeRed.gone()
        view.sub1month.strokeGray.visible()
        //12 Months
        view.sub12month.strokeRed.visible()
        view.sub12month.subscribeMonth.text = getString(R.string._12_month)
        //payment
        view.sub1month.subscribeMonth.text = getString(R.string._1_month)
        view.onePaymentButton.payment.text = getString(R.string.forever)

        view.sub12month.strokeGray.gone()
        view.sub12month.checkbox.isChecked = true
        // OR-ing the flag adds the underline and keeps any paint flags already set.
        view.privacyPolicyLink.paintFlags = view.privacyPolicyLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    private fun initClickListener(view: View) {
        view.closeButton.setOnClickListener {
            NavHostFragment.findNavController(this).popBackStack()
        }
        // Without an attached activity, the tap does nothing.
        view.subscribeButton.setOnClickListener {
            activity?.let {
                viewModel.launchPurchase(
                    it,
                    viewModel.packageName + clickSub
                )
            }
        }
        view.sub1month.setOnClickListener {
            setClickItem(view.sub1month)
            setUnClick(view.sub12month)
            setUnClick(view.onePaymentButton)
            clickSub = ".subs_1"
            view.subscribePolicy.visible()
            view.subscribeButton.text = getString(R.string.subscribe_now)
        }
        view.sub12month.setOnClickListener {
            setClickItem(view.sub12month)
            setUnClick(view.sub1month)
            setUnClick(view.onePaymentButton)
            clickSub = ".subs_12"
            view.subscribePolicy.visible()
            view.subscribeButton.text = getString(R.string.subscribe_now)
        }
        view.onePaymentButton.setOnClickListener {
            setUnClick(view.sub12month)
            setUnClick(view.sub1month)
            setClickItem(view.onePaymentButton)
            // INVISIBLE rather than GONE keeps the policy text's space, so the layout does not
            // shift when switching between options.
            view.subscribePolicy.visibility = View.INVISIBLE
            clickSub = ".subs_plus_forever"
            view.subscribeButton.text = getString(R.string.buy_now)
        }
        view.privacyPolicyLink.setOnClickListener {
            activity?.openUrl(getString(R.string.privacy_policy_url))
        }
    }

    /**
     * Every option layout must contain strokeGray, strokeRed and checkbox views; these two helpers
     * swap the border and check state so exactly one card looks selected.
     */
    private fun setClickItem(view: View) {
        view.strokeGray.gone()
        view.strokeRed.visible()
        view.checkbox.isChecked = true
    }

    private fun setUnClick(view: View) {
        view.strokeGray.visible()
        view.strokeRed.gone()
        view.checkbox.isChecked = false
    }

    private fun initViewPager(view: View) {
        val viewPager = view.viewPager
        viewPager.adapter = subscribeAdapter
        val wormDotsIndicator = view.indicator
        wormDotsIndicator.setViewPager2(viewPager)
        // Sets up the carousel pages and ties the dot indicator to the pager's pages.
        subscribeAdapter.submitList(initSubList())
    }

    /**
     * Builds four fixed pages with ids 0 to 3, each pairing a caption string with an image.
     */
    private fun initSubList(): MutableList<SubscribeItem> {
        val subList = mutableListOf<SubscribeItem>()
        subList.add(SubscribeItem(0, getString(R.string.sub_1), R.drawable.img_subs_noads))
        subList.add(SubscribeItem(1, getString(R.string.sub_2), R.drawable.img_subs_shop))
        subList.add(SubscribeItem(2, getString(R.string.sub_3), R.drawable.img_subs_premium))
        subList.add(SubscribeItem(3, getString(R.string.sub_4), R.drawable.img_subs_playlists))
        return subList
    }

    private fun observePaymentStatus() {
        viewModel.skuList.observe(
            viewLifecycleOwner
        ) { productList ->
            onNoAdsChange(productList)
        }
    }

    /**
     * Does nothing while the fragment has no context; otherwise any one of the three ids is enough
     * to close the screen.
     */
    private fun onNoAdsChange(productList: List<String>) {
        context?.packageName?.let {
            if (productList.contains(it + ".subs_12") || productList.contains(it + ".subs_1") || productList.contains(it + ".subs_plus_forever"))
                NavHostFragment.findNavController(this).popBackStack()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_layout_subscribe, container, false)
        initView(view)
        observePaymentStatus()
        initClickListener(view)
        initViewPager(view)
        // Looks up each option's details by the package name plus the same suffixes used for
        // clickSub. The "_info" entry is only used as a struck-through reference price.
        viewModel.purchases.observe(viewLifecycleOwner, {
            val sub1: WeldevoSkuDetails? = it.find { data -> data.sku == "${activity?.packageName}.subs_1" }
            val sub12: WeldevoSkuDetails? = it.find { data -> data.sku == "${activity?.packageName}.subs_12" }
            val subForever: WeldevoSkuDetails? = it.find { data -> data.sku == "${activity?.packageName}.subs_plus_forever" }
            val subForeverInfo: WeldevoSkuDetails? = it.find { data -> data.sku == "${activity?.packageName}.subs_plus_forever_info" }
            // Micros are divided by one million, so 4990000 shows as 4.99.
            view.sub1month.monthCostText.text = "${sub1?.priceAmountMicros?.toDouble()?.div(1_000_000)} ${sub1?.priceCurrencyCode} / ${getString(R.string.month)}"
            // The yearly amount divided by 12 is formatted to two decimals using the default
            // locale, so the separator may be a comma.
            view.sub12month.monthCostText.text = "${String.format("%.2f", sub12?.priceAmount?.div(12))} ${sub12?.priceCurrencyCode} / ${getString(R.string.month)}"
            view.sub12month.yearCostText.text = "${sub12?.priceAmountMicros?.toDouble()?.div(1_000_000)} ${sub12?.priceCurrencyCode} ${getString(R.string.ever_12_months)}"
            // Percentage saved by the yearly plan compared to twelve monthly payments; 0 when a price is missing
            var savePercent = 0
            if (sub1 != null && sub12 != null && sub1.priceAmountMicros != null && sub12.priceAmountMicros != null) {
                val priceOfPlay12M = (sub12.priceAmountMicros!!.toDouble() / 12) / sub1.priceAmountMicros!!.toDouble()
                // For a monthly price of 5,000,000 micros and a yearly price of 30,000,000:
                // 2,500,000 / 5,000,000 = 0.5, which gives 50. toInt truncates the value, and the
                // result is negative if twelve months cost more than the monthly plan.
                savePercent = (100 - priceOfPlay12M * 100).toInt()
            }
            view.sub12month.saveText.text = "${getString(R.string.save)} $savePercent%"
            view.onePaymentButton.monthCostText.text = "${subForeverInfo?.priceAmountMicros?.toDouble()?.div(1_000_000)} ${subForeverInfo?.priceCurrencyCode}"
            // Re-applying the flag on every emission is harmless because OR-ing it again does not
            // change the flags.
            view.onePaymentButton.monthCostText.paintFlags = view.onePaymentButton.monthCostText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            view.onePaymentButton.yearCostText.text = "${subForever?.priceAmountMicros?.toDouble()?.div(1_000_000)} ${subForever?.priceCurrencyCode}"
        })
        return view
    }

}

/**
 * These are top-level extensions, so any View in the module can call them.
 */
fun View.gone() { visibility = View.GONE }
fun View.visible() { visibility = View.VISIBLE }
