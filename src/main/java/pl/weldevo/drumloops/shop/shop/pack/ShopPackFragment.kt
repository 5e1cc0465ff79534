/*
 * Shows one shop tab. The tab index stored in the arguments picks a pack adapter and the matching
 * ShopPackViewModel list. That list is combined with viewModel.purchases and observed for the
 * view's lifetime. Row clicks come back through PackAdapterClickListener and start a purchase with
 * viewModel.purchase. Sale rows first ask the view model whether the first-open sale applies, then
 * choose the sku to buy. Instances must come from newInstance so the tab argument exists.
 */
package pl.weldevo.drumloops.shop.shop.pack

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.base.BaseFragment
import app.ui.extensions.observeLiveData
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.shop.shop.ShopFragment
import pl.weldevo.drumloops.shop.shop.pack.adapter.BasePackAdapter
import pl.weldevo.drumloops.shop.shop.pack.adapter.BasicPackAdapter
import pl.weldevo.drumloops.shop.shop.pack.adapter.GigaSalePackAdapter
import pl.weldevo.drumloops.shop.shop.pack.adapter.MegaPackAdapter
import pl.weldevo.drumloops.shop.shop.pack.adapter.PackAdapterClickListener
import pl.weldevo.drumloops.shop.shop.pack.viewmodel.IShopPackViewModel
import pl.weldevo.drumloops.shop.shop.pack.viewmodel.ShopPackViewModel

/** One shop tab: the packs of its size with their store prices. */
class ShopPackFragment : BaseFragment(), PackAdapterClickListener {

    private val shopPackViewModel: IShopPackViewModel by viewModel<ShopPackViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_shop_pack, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when no arguments were set. Every tab value other than the basic
        // and mega positions falls through to the giga list.
        when (requireArguments().getInt(KEY_TAB)) {
            ShopFragment.BASIC_TAB_POSITION -> showPacks(BasicPackAdapter(this), shopPackViewModel.allBasicPacks(viewModel.purchases))
            ShopFragment.MEGA_TAB_POSITION -> showPacks(MegaPackAdapter(this), shopPackViewModel.allMegaPacks(viewModel.purchases))
            else -> showPacks(GigaSalePackAdapter(this), shopPackViewModel.allGigaPacks(viewModel.purchases))
        }
    }

    private fun <T> showPacks(adapter: BasePackAdapter<T>, packs: LiveData<List<T>>) {
        // The inflated layout must contain a RecyclerView with id list.
        requireView().findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // Observing with viewLifecycleOwner ties the observation to the view's lifetime, and each
        // emitted list replaces the adapter's items.
        packs.observeLiveData(viewLifecycleOwner) { adapter.items = it }
    }

    override fun onBuyButtonClick(sku: String) = viewModel.purchase(requireActivity(), sku)

    override fun onSaleBuyButtonClick(sku: String, skuFirstOpen: String) =
        shopPackViewModel.isFirstOpenSaleTime().observeLiveData(viewLifecycleOwner) {
            // true selects skuFirstOpen, and false selects the regular sku.
            onBuyButtonClick(if (it) skuFirstOpen else sku)
        }

    companion object {
        private const val KEY_TAB = "tab"

        /**
         * The tab goes into the arguments bundle, which the fragment keeps when it is recreated.
         */
        fun newInstance(tab: Int) = ShopPackFragment().apply { arguments = bundleOf(KEY_TAB to tab) }
    }
}
