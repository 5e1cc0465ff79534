/*
 * Lists the user's saved drum arrangements and lets them play or pause, delete, rename or open an
 * arrangement, or start a new one. The view model's arrangement list drives the adapter, a local
 * copy used for deletion and a count used to limit free users. Player state and progress updates
 * go to the adapter and to the row that is playing. The ads flow sets the purchase flag, which
 * lifts the creation limit and hides the promoted-apps pager. New names and chosen arrangements
 * are stored in the shared view model before navigating.
 */
package pl.weldevo.drumloops.arrangement.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.extensions.base.BaseFragment
import app.ui.extensions.safeNavigate
import app.utils.view.extensions.setupDivider
import app.ui.extensions.showToast
import kotlinx.android.synthetic.main.fragment_arragement_list.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.arrangement.ArrSharedViewModel
import pl.weldevo.drumloops.arrangement.list.adapter.ArrListAdapter
import pl.weldevo.drumloops.arrangement.list.dialog.ArrNameDialog
import pl.weldevo.drumloops.arrangement.list.dialog.DeleteDialog
import pl.weldevo.drumloops.arrangement.list.viewmodel.ArrListViewModel
import pl.weldevo.drumloops.arrangement.list.viewmodel.IArrListViewModel
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.loopInfo.ChangeItemName
import pl.weldevo.drumloops.payment.BuyPremiumDialog
import pl.weldevo.drumloops.player.arr.ArrPlayerStateModel
import pl.weldevo.drumloops.promotedads.PromoteAdDialog
import pl.weldevo.drumloops.promotedads.PromoteAdsPagerAdapter
import pl.weldevo.drumloops.utils.customviews.CirclePieView
import pl.weldevo.drumloops.utils.moreapps.MoreAppsLoader

class ArrListFragment : BaseFragment() {

    private val arrSharedViewModel by sharedViewModel<ArrSharedViewModel>()
    private val arrViewModel: IArrListViewModel by viewModel<ArrListViewModel>()
    /**
     * Copied from the latest player state; while true, delete and rename show a toast instead of a
     * dialog.
     */
    private var isPlaying = false
    /**
     * Set from the ads flow; true lifts the FREE_ARR limit and hides the promoted-apps pager.
     */
    private var noAdsBought = false

    /**
     * Built with the fragment, not the view, so it survives view recreation. The lambdas are
     * passed by position, so their order must match the adapter's parameters.
     */
    private val adapter: ArrListAdapter = ArrListAdapter(
        { onPlayPause(it) },
        { onDeleteArr(it) },
        { onShowArrComponents(it) },
        { onChangeArrNameClick(it) }
    )

    /**
     * Runs on every ads-flow emission, so each false value rebuilds the pager adapter.
     */
    private fun showPromotedAds(isBought: Boolean) {
        if (!isBought) {
            promotedAdsViewPagerEmptyArr.visibility = View.VISIBLE
            promotedAdsViewPagerSummaryEmptyArr.visibility = View.VISIBLE
            setupBottomViewPager()
        } else {
            promotedAdsViewPagerEmptyArr.visibility = View.GONE
            promotedAdsViewPagerSummaryEmptyArr.visibility = View.GONE
        }
    }

    /**
     * Skipped when the fragment has no context. Tapping a page opens the promote dialog for that
     * app.
     */
    private fun setupBottomViewPager() = context?.let {
        val adsPagerList = MoreAppsLoader().getMoreAppsFromJson(it)
        promotedAdsViewPagerEmptyArr.adapter =
            PromoteAdsPagerAdapter(requireActivity(), adsPagerList) { iconPath, name -> openPromoteDialog(iconPath, name) }
    }

    internal fun openPromoteDialog(iconPath: String, name: String) {
        // The dialog's first callback plays the app's promotional loop and the second stops it.
        PromoteAdDialog(iconPath, name, { playPromoteLoop(iconPath) }, { stopLoopPlayer() }).show(childFragmentManager, "promoteAds")
    }

    private fun playPromoteLoop(iconPath: String) = arrViewModel.playPromotionLoop(iconPath)

    /**
     * Copy of the last non-empty list, handed to deleteArr along with the item.
     */
    private val arrList = ArrayList<ArrangementModel>()

    /**
     * Updated only when a non-empty list arrives, so an empty list leaves the previous count in
     * place.
     */
    private var arrCount = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_arragement_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
        goToAddNewArr()
        observeItems()
        setOnAddArrClick()
    }

    private fun goToAddNewArr() {
        addArrArrangement.setOnClickListener {
            // With FREE_ARR at 1, a user who has not bought no-ads gets the name dialog only while
            // arrCount is 0. At one arrangement, 1 < 1 fails and the premium dialog opens instead.
            if (noAdsBought || arrCount < FREE_ARR) {
                ArrNameDialog.newInstance(::onNewArrNameSaved).show(childFragmentManager, "arrNameDialog")
            } else {
                BuyPremiumDialog.newInstance({ (activity as MainActivity).initiateNoAdsPayment("Payment was called from Arr List Fragment") }).show(childFragmentManager, "buyPremiumArr")
            }
        }
    }

    /**
     * The empty-state button skips the premium check and does not stop the arrangement player
     * before navigating.
     */
    private fun setOnAddArrClick() = addArrEmptyArr.setOnClickListener {
        ArrNameDialog.newInstance(::onSaveClick).show(childFragmentManager, "createArr")
    }

    private fun observeItems() {
        arrViewModel.arrLoopStateModel.observe(viewLifecycleOwner) { onPlayerStateChanged(it) }
        arrViewModel.playerProgress.observe(viewLifecycleOwner) { updateRecyclerViewItem(it) }
        // The emitted Boolean means the no-ads purchase is owned.
        viewModel.adsFlow.asLiveData().observe(viewLifecycleOwner) {
            noAdsBought = it
            showPromotedAds(it)
        }
    }

    /**
     * Sorts the list snapshot passed in. A null sort model leaves the adapter's order unchanged.
     */
    private fun observeSortModel(list: List<ArrangementModel>) = arrViewModel.sortModel.observe(viewLifecycleOwner) {
        if (it != null) adapter.updateList(arrViewModel.getSortedList(list, it))
    }

    private fun setupRecycler() {
        with(arrangementRecycleView) {
            layoutManager = LinearLayoutManager(this@ArrListFragment.context)
            adapter = this@ArrListFragment.adapter
            setupDivider()
        }
        // An empty or null list swaps to the empty layout and clears the activity's annotation
        // icon, leaving arrList and arrCount as they were.
        arrViewModel.arrangementList.observe(viewLifecycleOwner) { list ->
            if (list.isNullOrEmpty()) {
                (activity as MainActivity).clearAnnotationIcon()
                emptyArrLayout.visibility = View.VISIBLE
                arrListLayout.visibility = View.GONE
            } else {
                (activity as MainActivity).addAnnotationIcon()
                emptyArrLayout.visibility = View.GONE
                arrListLayout.visibility = View.VISIBLE
                arrList.clear()
                list.toCollection(arrList)
                arrCount = list.size
                adapter.updateList(list)
                observeSortModel(list)
                // When only one arrangement exists, it is saved as the current one.
                if (list.size == 1) arrViewModel.saveCurrentArr(list[0])
            }
        }
    }

    private fun onNewArrNameSaved(arrName: String) {
        // Shared state is cleared first, so the loop picker starts with only the new name. The
        // player is stopped before leaving the screen.
        arrSharedViewModel.clearAll()
        arrSharedViewModel.createdArrName = arrName
        arrViewModel.stopArrPlayer()
        findNavController().safeNavigate(R.id.action_arrListFragment_to_arrLoopPickerFragment)
    }

    private fun onSaveClick(arrName: String) {
        arrSharedViewModel.clearAll()
        arrSharedViewModel.createdArrName = arrName
        findNavController().safeNavigate(R.id.action_arrListFragment_to_arrLoopPickerFragment)
    }

    /**
     * The adapter receives the whole state, while only isPlaying is kept here for the delete and
     * rename guards.
     */
    private fun onPlayerStateChanged(model: ArrPlayerStateModel) {
        adapter.updateState(model)
        this.isPlaying = model.isPlaying
    }

    private fun updateRecyclerViewItem(progress: Float) {
        // A negative index means no row is playing. The holder is null when that row is off
        // screen, and then nothing is drawn.
        val index = adapter.rotatingLoopIndex
        if (index < 0) return
        val holder = arrangementRecycleView.findViewHolderForAdapterPosition(index)
        // Progress is scaled by 3.6 into degrees: 25 gives 90 and 100 gives 360. The same angle
        // sets the pie fill and the rotation of the row's layout.
        holder?.itemView?.findViewById<CirclePieView>(R.id.colorProgressBarItemArr)?.setAngle(progress * 3.6f)
        holder?.itemView?.findViewById<RelativeLayout>(R.id.layoutToRotateItemArr)?.rotation = progress * 3.6f
    }

    private fun stopLoopPlayer() = arrViewModel.stopPlayingLoop()

    internal fun onPlayPause(item: ArrangementModel) = arrViewModel.playArrangement(item)

    /**
     * The list copy is sent along with the item to the view model's delete call.
     */
    private fun deleteAndReplaceArr(item: ArrangementModel) = arrViewModel.deleteArr(item, arrList)

    private fun changeArrName(name: String, item: ArrangementModel) = arrViewModel.changeArrName(item, name)

    internal fun onDeleteArr(item: ArrangementModel) {
        if (isPlaying) context?.showToast(getString(R.string.please_pause_delete)) else {
            DeleteDialog.newInstance { deleteAndReplaceArr(item) }.show(childFragmentManager, "deleteDialog")
        }
    }

    internal fun onChangeArrNameClick(item: ArrangementModel) {
        if (isPlaying) context?.showToast(getString(R.string.please_pause_edit))
        else ChangeItemName.newInstance({ changeArrName(it, item) }, item.name).show(childFragmentManager, "changeArrName")
    }

    /**
     * Name and id go through the shared view model, which the components screen reads after
     * navigation.
     */
    internal fun onShowArrComponents(item: ArrangementModel) {
        arrSharedViewModel.arrNameForToolbar = item.name
        arrSharedViewModel.arrComponentsId = item.arrId
        findNavController().safeNavigate(R.id.action_arrListFragment_to_arrComponentsFragment)
    }

    /** The adapter outlives the view, so the destroyed list is taken off it. */
    override fun onDestroyView() {
        arrangementRecycleView.adapter = null
        super.onDestroyView()
    }

    companion object {
        // Arrangements that can be created without the no-ads purchase
        private const val FREE_ARR = 1
    }
}
