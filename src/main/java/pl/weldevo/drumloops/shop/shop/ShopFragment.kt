/*
 * Builds a shop screen from a ViewPager2 of pack pages and a TabLayout whose three tabs each get a
 * custom view with a title, a pack price and a per-loop price. Once the view exists, every
 * emission of the sale-time LiveData calls setupTabLayout, which replaces the previous mediator
 * and tab listener. In sale time it swaps the third tab's layout, shows an old price and animates
 * an icon. Prices flow from each tab's SKU LiveData through ShopHelpers.skuDetails into that tab's
 * views. Tab and page selections send the position to the view model for analytics, and a boolean
 * argument can jump to the third tab.
 */
package pl.weldevo.drumloops.shop.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.ui.extensions.base.BaseFragment
import app.ui.extensions.observeLiveData
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.shop.ShopHelpers
import pl.weldevo.drumloops.shop.shop.adapter.ShopAdapter
import pl.weldevo.drumloops.shop.shop.viewmodel.IShopViewModel
import pl.weldevo.drumloops.shop.shop.viewmodel.ShopViewModel

class ShopFragment : BaseFragment() {

    /**
     * Typed as the interface but created as ShopViewModel through Koin's viewModel delegate,
     * scoped to this fragment.
     */
    private val shopViewModel: IShopViewModel by viewModel<ShopViewModel>()

    /**
     * Assigned in onViewCreated; being lateinit, reading it before then throws.
     */
    private lateinit var adapter: ShopAdapter

    /**
     * Null until the first sale-time emission; kept so the next emission can detach it before a
     * new mediator attaches.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    companion object {

        const val TAB_COUNT = 3
        /**
         * Positions 0 to 2 pick each tab's loop count, SKU, title and layout in the when blocks
         * below; any other position falls back to the basic values.
         */
        const val BASIC_TAB_POSITION = 0
        const val MEGA_TAB_POSITION = 1
        const val GIGA_TAB_POSITION = 2
        /**
         * When this argument is present and true, the third tab is selected after every tab
         * rebuild.
         */
        const val KEY_GO_TO_SALE = "goToSaleKey"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_shop, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        shopViewModel.setDateIfIsFirstOpen()

        adapter = ShopAdapter(this)
        view.findViewById<ViewPager2>(R.id.viewPager).adapter = adapter

        // Every emission rebuilds all tabs, so layouts and prices follow a change in sale state,
        // and the go-to-sale argument is applied again each time.
        shopViewModel.isSaleTime(viewModel.purchases)
            .observeLiveData(viewLifecycleOwner) { saleTime ->
                setupTabLayout(saleTime)
                arguments
                    ?.takeIf { it.containsKey(KEY_GO_TO_SALE) }?.let {
                        if (it.getBoolean(KEY_GO_TO_SALE))
                            view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(GIGA_TAB_POSITION)
                                ?.select()
                    }
            }

        // The view is non-null here, because onViewCreated only runs after onCreateView has
        // returned it.
        setupViewPager()
    }

    /**
     * Observers are nested: each SKU emission registers a new observer on that SKU's details. All
     * of them are bound to viewLifecycleOwner and write into the given tab view. A null details
     * value shows "--,--".
     */
    private fun setupPrices(rowView: View, tabPosition: Int, isSaleTime: Boolean) {

        getSku(tabPosition).observeLiveData(viewLifecycleOwner) { sku ->
            ShopHelpers.skuDetails(viewModel, sku).observeLiveData(viewLifecycleOwner) { skuDetails ->
                rowView.findViewById<TextView>(R.id.packPrice).apply {
                    text = skuDetails?.price ?: "--,--"
                    // A TextView only scrolls a marquee while it is selected.
                    isSelected = true
                }

                // Example: on the third tab, 50 loops go to packLoopPrice. If that returns null or
                // empty, the fallback shows for_loops filled with 50, with an empty description.
                val pricePerLoop = shopViewModel.packLoopPrice(skuDetails, getLoopsInPackCount(tabPosition))
                if (!pricePerLoop.isNullOrEmpty()) {
                    setupPricePerLoop(
                        rowView,
                        pricePerLoop,
                        getString(R.string.per_loop)
                    )
                } else {
                    setupPricePerLoop(
                        rowView,
                        getString(
                            R.string.for_loops,
                            getLoopsInPackCount(tabPosition)
                        ),
                        getString(R.string.empty)
                    )
                }
            }
        }

        // Only the third tab in sale time shows oldPackPrice, read from gigaPackInfoSku. On other
        // tabs its visibility stays as the layout sets it.
        if (isSaleTime && tabPosition == GIGA_TAB_POSITION) {
            shopViewModel.gigaPackInfoSku
                .observeLiveData(viewLifecycleOwner) { sku ->
                    ShopHelpers.skuDetails(viewModel, sku).observeLiveData(viewLifecycleOwner) { skuDetails ->
                        rowView.findViewById<TextView>(R.id.oldPackPrice).apply {
                            text = skuDetails?.price ?: "--,--"
                            ShopHelpers.setVisible(this, true)
                            isSelected = true
                        }
                    }
                }
        }
    }

    internal fun setupPricePerLoop(
        rowView: View,
        loopPrice: String,
        descriptionOfPrice: String
    ) {
        rowView.findViewById<TextView>(R.id.loopPrice).apply {
            text = loopPrice
            isSelected = true
        }
        rowView.findViewById<TextView>(R.id.loopDesc).text = descriptionOfPrice
    }

    /**
     * Example: position 1 gives 25. An unknown position such as 3 gives 5, the same as basic.
     */
    internal fun getLoopsInPackCount(tabPosition: Int): Int {
        return when (tabPosition) {
            BASIC_TAB_POSITION -> 5
            MEGA_TAB_POSITION -> 25
            GIGA_TAB_POSITION -> 50
            else -> 5
        }
    }

    private fun getSku(tabPosition: Int): LiveData<String> {
        return when (tabPosition) {
            BASIC_TAB_POSITION -> shopViewModel.basicPackSku
            MEGA_TAB_POSITION -> shopViewModel.megaPackSku
            GIGA_TAB_POSITION -> shopViewModel.gigaPackSku
            else -> shopViewModel.basicPackSku
        }
    }

    /**
     * Only the third tab changes layout with sale time. Every tab layout must contain typeTitle,
     * packPrice, loopPrice and loopDesc, because they are looked up without null checks.
     */
    private fun getTabLayoutId(tabPosition: Int, isSaleTime: Boolean): Int {
        return when (tabPosition) {
            GIGA_TAB_POSITION -> if (isSaleTime) R.layout.item_tab_shop_sale else R.layout.item_giga_tab_shop
            else -> R.layout.item_tab_shop
        }
    }

    private fun getTabTitleId(tabPosition: Int): Int {
        return when (tabPosition) {
            BASIC_TAB_POSITION -> R.string.basic
            MEGA_TAB_POSITION -> R.string.mega
            GIGA_TAB_POSITION -> R.string.giga
            else -> R.string.basic
        }
    }

    private fun setupTabLayout(isSaleTime: Boolean) {

        // The view is not null here because this only runs from observers bound to
        // viewLifecycleOwner. The mediator and tab listener of an earlier emission go first.
        tabLayoutMediator?.detach()
        // This clear runs before the new mediator attaches, since attaching registers the
        // mediator's own tab listener and a later clear would remove it. It also keeps the
        // listener below from being added twice.
        view!!.findViewById<TabLayout>(R.id.tabLayout).clearOnTabSelectedListeners()
        // The lambda runs for each tab whenever the mediator fills the tabs. It inflates a fresh
        // view each time, so the price observers are registered again for the new view.
        tabLayoutMediator = TabLayoutMediator(
            view!!.findViewById(R.id.tabLayout),
            view!!.findViewById(R.id.viewPager)
        ) { tab, position ->

            val rowView = LayoutInflater.from(requireContext()).inflate(
                getTabLayoutId(
                    position,
                    isSaleTime
                ), null
            )

            rowView.findViewById<TextView>(R.id.typeTitle).text =
                getString(getTabTitleId(position))

            setupPrices(rowView, position, isSaleTime)
            setupSaleAnimation(rowView, position, isSaleTime)

            tab.customView = rowView
        }.also { it.attach() }

        // The listener is added after this, so it never fires for the tab that is already
        // selected; that tab gets its selected background here.
        setTabBackground(
            view!!.findViewById<TabLayout>(R.id.tabLayout)
                .getTabAt(view!!.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition),
            isSelected = true
        )

        view!!.findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabBackground(tab, true)
                setSelectedPrices(tab)
                // Sends the TabLayout's current selected position, which is the newly selected
                // tab.
                shopViewModel.sendOnPackSelectedEventToAnalytics(view!!.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabBackground(tab, false)
                // Marks the price texts of the tab that was left as selected again, the same as
                // for the newly chosen tab.
                setSelectedPrices(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * Safe calls make this a no-op when the tab, its custom view or its tabBackground is missing.
     */
    private fun setTabBackground(tab: TabLayout.Tab?, isSelected: Boolean) {
        tab?.customView?.findViewById<ImageView>(R.id.tabBackground)?.background = ContextCompat.getDrawable(
            requireContext(),
            if (isSelected) R.drawable.background_shop_selected_tab_item else R.drawable.background_shop_tab_item
        )
    }

    private fun setSelectedPrices(tab: TabLayout.Tab?) {
        tab?.customView?.findViewById<TextView>(R.id.packPrice)?.isSelected = true
        tab?.customView?.findViewById<TextView>(R.id.oldPackPrice)?.isSelected = true
    }

    private fun setupSaleAnimation(
        rowView: View,
        tabPosition: Int,
        isSaleTime: Boolean
    ) {

        // context?.let skips the animation when the fragment has no context.
        if (tabPosition == GIGA_TAB_POSITION && isSaleTime)
            context?.let {
                rowView.findViewById<ImageView>(R.id.saleIcon)
                    .startAnimation(AnimationUtils.loadAnimation(it, R.anim.sale_icon_anim))
            }

    }

    /**
     * Registered once per view creation. Each page selection reports its position to analytics,
     * separately from the tab listener.
     */
    private fun setupViewPager() {
        view!!.findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                shopViewModel.sendOnPackSelectedEventToAnalytics(position)
            }
        })
    }
}
