/*
 * Shows one shop pack's loops in a grid, with the pack name, a buy button and the filter status,
 * and lets the user play loop previews. In onViewCreated the arguments set the pack type and id,
 * and observeModel picks the pack and loop streams for that type. observeData then registers
 * observers for player state, progress and filters, and each filter emission runs observeModel
 * again. Loop lists go to initRecycler, which waits for genre colors before it configures the grid
 * and gives the list to the adapter. Playback stops on pause, and the adapter is detached when the
 * view is destroyed.
 */
package pl.weldevo.drumloops.shop.loops

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.observeLiveData
import app.ui.extensions.base.BaseFragment
import common.view.recycler.extensions.bindSpanSizeLookup
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.loops.BaseLoopsAdapter
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel
import pl.weldevo.drumloops.shop.loops.adapter.ShopLoopsAdapter
import pl.weldevo.drumloops.shop.loops.viewmodel.IShopLoopsListViewModel
import pl.weldevo.drumloops.shop.loops.viewmodel.ShopLoopsListViewModel
import pl.weldevo.drumloops.utils.customviews.CirclePieView

/**
 * Acts as the adapter's click listener, so play and pause taps on a loop reach the view model.
 */
class ShopLoopsListFragment :
    BaseFragment(),
    BaseLoopsAdapter.BaseLoopsClickListener {

    companion object {
        /**
         * Argument key for the pack id; it is read with getInt, so a missing key gives 0.
         */
        const val PACK_ID_TAG = "packIdTag"
    }

    private var packId: Int = 0
    private val shopLoopsListViewModel: IShopLoopsListViewModel by viewModel<ShopLoopsListViewModel>()

    /**
     * Built once per fragment instance, with this fragment passed in as its click listener.
     */
    private var adapter = ShopLoopsAdapter(this)

    /**
     * Stays empty until the arguments supply "tag_type"; a type that matches no branch in
     * observeModel loads nothing.
     */
    private var packType: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_shop_loops_list, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Stops any loop preview whenever the fragment leaves the foreground.
        shopLoopsListViewModel.stopPlayer()
    }

    /**
     * Runs on every pack emission, so the label and the click handler always use the latest price
     * and sku.
     */
    private fun buyButton(price: String, sku: String) {
        val view = requireView().findViewById<TextView>(R.id.buyButton)
        view.text = getString(R.string.buy_for, price)
        view.isSelected = true
        view.setOnClickListener {
            viewModel.purchase(
                requireActivity(),
                sku
            )
            // Pops this screen right after the purchase is requested on the hosting activity.
            view.findNavController().popBackStack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Everything is set up only when the arguments contain "tag_type"; without it no titles,
        // lists or observers are set up.
        arguments?.takeIf { it.containsKey("tag_type") }?.apply {
            packType = getString("tag_type", "")
            packId = getInt(PACK_ID_TAG)
            requireView().findViewById<TextView>(R.id.packTypeTitle).text = packType
            observeModel(packType, packId)
            observeData()
        }
    }

    private fun initRecycler(list: List<LoopModel>) {
        // Each loop-list emission registers another genre-colors observer, and each colors
        // emission rebuilds the grid with the captured list.
        shopLoopsListViewModel.getLiveGenreColors().observeLiveData(viewLifecycleOwner) {
            // Genre labels are hidden when exactly one genre color is reported.
            adapter.shouldHideGenre = it.size == 1
            requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter
            // one column per 120dp of screen width
            val spanCount =
                resources.configuration.screenWidthDp / 120
            // For example, a screen 411dp wide gives 411 / 120 = 3 columns, because integer
            // division drops the remainder.
            val gridLayoutManager = GridLayoutManager(context, spanCount)
            requireView().findViewById<RecyclerView>(R.id.list).layoutManager = gridLayoutManager
            // With no item animator, updates to items are redrawn in place without change
            // animations.
            requireView().findViewById<RecyclerView>(R.id.list).itemAnimator = null
            val layoutManager =
                requireView().findViewById<RecyclerView>(R.id.list).layoutManager as GridLayoutManager
            // The span-size lookup is bound with the same column count as the layout manager.
            requireView().findViewById<RecyclerView>(R.id.list).bindSpanSizeLookup(layoutManager.spanCount)
            adapter.updateList(list)
        }
    }

    private fun observeData() {
        shopLoopsListViewModel.getLoopPlayerStateEvents()
            .observeLiveData(viewLifecycleOwner, ::onPlayerStateChanged)
        shopLoopsListViewModel.getPlayerProgress()
            .observeLiveData(viewLifecycleOwner, ::updateRecyclerViewItem)
        shopLoopsListViewModel.getFiltersResult()
            .observeLiveData(viewLifecycleOwner, ::setupFiltersInfButton)
        shopLoopsListViewModel.isFiltersOn()
            .observeLiveData(viewLifecycleOwner, ::setFiltersInfoButtonVisibility)
        // The emitted value is ignored; any change to the shop filters reloads the pack for the
        // stored type and id.
        shopLoopsListViewModel.getLiveShopFilters().observeLiveData(viewLifecycleOwner) {
            observeModel(packType, packId)
        }
    }

    /**
     * Each call adds new observers. Pack details set the name and the buy button, and the loop
     * list fills the grid.
     */
    private fun observeModel(type: String, id: Int) {
        when (type) {
            "mega" -> {
                shopLoopsListViewModel.getMegaPack(
                    id,
                    viewModel.purchases
                ).observeLiveData(viewLifecycleOwner) {
                    setupPackName(it.packName)
                    buyButton(it.price, it.sku)
                }
                shopLoopsListViewModel.getMegaPackLoops(id)
                    .observeLiveData(viewLifecycleOwner) {
                        initRecycler(it)
                    }
            }
            "basic" -> {
                shopLoopsListViewModel.getBasicPack(
                    id,
                    viewModel.purchases
                ).observeLiveData(viewLifecycleOwner) {
                    setupPackName(it.packName)
                    buyButton(it.price, it.sku)
                }
                shopLoopsListViewModel.getBasicPackLoops(id)
                    .observeLiveData(viewLifecycleOwner) {
                        initRecycler(it)
                    }
            }
            "giga " -> {
                shopLoopsListViewModel.getGigaPack(
                    id,
                    viewModel.purchases
                ).observeLiveData(viewLifecycleOwner) { giga ->
                    setupPackName(giga.packName)
                    // While the sale-time flag is true, the buy button uses skuFirstOpen instead
                    // of sku; this observer is added again on every giga emission.
                    shopLoopsListViewModel.isFirstOpenSaleTime()
                        .observeLiveData(viewLifecycleOwner) {
                            buyButton(giga.price, if (it) giga.skuFirstOpen else giga.sku)
                        }
                }
                shopLoopsListViewModel.getGigaPackLoops(id)
                    .observeLiveData(viewLifecycleOwner) {
                        initRecycler(it)
                    }
            }
        }
    }

    override fun onPlayPauseLoopClick(loop: LoopModel) {
        shopLoopsListViewModel.playStopClick(loop)
    }

    /**
     * Left empty because this screen does not remember a playing position.
     */
    override fun savePlayingLoopPosition(position: Int) {
    }

    private fun onPlayerStateChanged(it: LoopPlayerStateModel) {
        // The adapter redraws its items from the new player state.
        adapter.updateState(it)
    }

    private fun setFiltersInfoButtonVisibility(it: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.filtersInfoButton).visibility =
            if (it) View.VISIBLE else View.GONE
    }

    /**
     * The first value is used as the result count. When it is zero, the list becomes INVISIBLE (it
     * keeps its space) and the no-result icon and text are shown.
     */
    private fun setupFiltersInfButton(it: Pair<Int, Int>) {
        requireView().findViewById<TextView>(R.id.filtersInfo).text =
            getString(R.string.filters_on, it.first, it.second)
        requireView().findViewById<ImageView>(R.id.filtersClose)
            .setOnClickListener { shopLoopsListViewModel.resetFilters() }
        if (it.first == 0) {
            requireView().findViewById<ImageView>(R.id.noResultIcon).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.noResultDesc).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.list).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.noResultIcon).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.noResultDesc).visibility = View.INVISIBLE
            requireView().findViewById<RecyclerView>(R.id.list).visibility = View.VISIBLE
        }
    }

    private fun setupPackName(packName: String) {
        requireView().findViewById<TextView>(R.id.packNameTitle).text = packName
    }

    private fun updateRecyclerViewItem(progress: Float) {
        val activeLoopPosition = adapter.rotatingLoopIndex
        // A negative index means no loop is playing, so there is nothing to update.
        if (activeLoopPosition < 0) return
        // The view holder is null when the active item is off screen, so the safe calls skip the
        // update.
        val vh =
            requireView().findViewById<RecyclerView>(R.id.list)
                .findViewHolderForAdapterPosition(activeLoopPosition)
        // progress in percent, turned into degrees
        vh?.itemView?.findViewById<CirclePieView>(R.id.circleProgressBarRedBackgroundItemLoop)?.setAngle(
            progress * 3.6f
        )
        // The same angle rotates the item's layout; for example, 25 percent gives 90 degrees.
        vh?.itemView?.findViewById<RelativeLayout>(R.id.layoutToRotateItemLoopRecycler)?.rotation =
            progress * 3.6f
    }

    /** The adapter outlives the view, so the destroyed list is taken off it. */
    override fun onDestroyView() {
        requireView().findViewById<RecyclerView>(R.id.list).adapter = null
        super.onDestroyView()
    }
}
