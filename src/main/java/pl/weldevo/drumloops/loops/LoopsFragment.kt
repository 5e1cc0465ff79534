/*
 * Shows the loop grid and links it to the loops view model. onViewCreated sets up the recycler,
 * the child player, BPM and volume fragments, and observers on player state, progress, the sorted
 * list, database loops and purchases. Each sorted-list emission refills recyclerItemList, passes
 * it to the adapter, then scrolls to the playing loop or to the loop last opened for info.
 * CurrentLoopSharedViewModel carries the playing loop, a pending loop id and a show-once subscribe
 * flag between this screen and others. Item taps come back through the adapter's listener and the
 * two method references.
 */
package pl.weldevo.drumloops.loops

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.extensions.base.BaseFragment
import app.ui.extensions.observeLiveData
import app.ui.extensions.safeNavigate
import common.view.recycler.grid.applySpanCount
import kotlinx.android.synthetic.main.fragment_loops.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.loops.loopInfo.CurrentLoopSharedViewModel
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.viewmodel.ILoopsViewModel
import pl.weldevo.drumloops.loops.viewmodel.LoopsViewModel
import pl.weldevo.drumloops.player.fragment.loopplayerfragment.PlayerFragmentLoops
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel
import pl.weldevo.drumloops.seekbars.VolumeSeekBarFragment
import pl.weldevo.drumloops.seekbars.bpm.BpmSeekBarFragment
import pl.weldevo.drumloops.seekbars.bpm.BpmSeekBarMode
import pl.weldevo.drumloops.utils.JsonProvider
import pl.weldevo.drumloops.utils.customviews.CirclePieView

/**
 * Integer division later truncates, so a 400dp-wide screen gives 400 / 120 = 3 columns.
 */
const val MIN_COLUMN_WIDTH_DP = 120

class LoopsFragment : BaseFragment(), BaseLoopsAdapter.BaseLoopsClickListener {

    private val loopsViewModel: ILoopsViewModel by viewModel<LoopsViewModel>()
    /**
     * Built when the fragment is built, not with its view, so one adapter serves every view the
     * fragment creates.
     */
    private val loopsAdapter = LoopsAdapter(::changeFavourite, ::openLoopInfo, this)

    /**
     * The one list instance the adapter receives. Adapter positions index into it.
     */
    private val recyclerItemList = arrayListOf<LoopModel>()
    /**
     * Set by player state events. It decides whether scrollToPlayingLoop follows the playing loop
     * or a pending info loop.
     */
    private var isLoopPlaying = false
    private val sharedViewModelCurrent: CurrentLoopSharedViewModel by sharedViewModel<CurrentLoopSharedViewModel>()

    /**
     * Null while the fragment is detached, so calls through it are skipped instead of failing.
     */
    private val mainActivity: MainActivity?
        get() = if (activity == null) null else activity as MainActivity

    override fun onPlayPauseLoopClick(loop: LoopModel) {
        loopsViewModel.playStopClick(loop)
    }

    override fun savePlayingLoopPosition(position: Int) {
        // Stores the model rather than the position, so scrollToPlayingLoop can find it again
        // after the list is re-sorted or filtered.
        sharedViewModelCurrent.playingLoopForSearchPosition = recyclerItemList[position]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_loops, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycler()
        setUpSeekBarsFragments()
        observeItems()
        checkForDbUpdates()
        observePaymentStatus()
    }

    private fun checkForDbUpdates() {
        // Runs on every database emission. It is skipped when detached, because the bundled JSON
        // needs a context.
        loopsViewModel.allLoops.observe(viewLifecycleOwner) { databaseLoops ->
            context?.let { context ->
                val jsonProvider = JsonProvider()
                // Genres are paired with colours through toMap, so a genre listed twice keeps its
                // last colour.
                loopsViewModel.checkForDbUpdates(
                    jsonProvider.getSongsJsonVersion(context),
                    jsonProvider.getLoops(context),
                    jsonProvider.getColors(context).map { it.genre to it.color }.toMap(),
                    databaseLoops)
            }
        }
    }

    private fun initRecycler() {
        loopsViewModel.liveGenres.observeLiveData(viewLifecycleOwner) {
            // Each filters write emits again; a new layout manager would lose the grid's scroll position.
            if (loopsRecyclerLoopsFragment.adapter === loopsAdapter && loopsAdapter.shouldHideGenre == (it.size == 1)) return@observeLiveData
            // The genre label is hidden when only one genre exists.
            loopsAdapter.shouldHideGenre = (it.size == 1)
            loopsRecyclerLoopsFragment.adapter = loopsAdapter
            // one column per 120dp of screen width
            val columnCount = resources.configuration.screenWidthDp / MIN_COLUMN_WIDTH_DP
            loopsRecyclerLoopsFragment.layoutManager = GridLayoutManager(context, columnCount)
            loopsRecyclerLoopsFragment.itemAnimator = null
            applySpanCount(loopsRecyclerLoopsFragment,
                (loopsRecyclerLoopsFragment.layoutManager as GridLayoutManager).spanCount)
        }
        // Registered after the grid setup, so list emissions land on an adapter that is already
        // attached.
        observeLoopsList()
    }

    private fun observeLoopsList() {
        loopsViewModel.sortedList.observe(viewLifecycleOwner) {
            // The list is refilled, not replaced, keeping the instance the adapter holds. Later
            // steps read the new contents, so this must come first.
            recyclerItemList.clear()
            val sortedList = loopsViewModel.getSortedList(it.first, it.second)
            recyclerItemList.addAll(sortedList)
            loopsAdapter.updateList(recyclerItemList)
            scrollToPlayingLoop(recyclerItemList)
            showNoResultScreenIfNeeded()
            checkLatestBoughtItem()
        }
    }

    private fun checkLatestBoughtItem() {
        arguments?.let {
            // Runs only when the fragment was opened with getBundle(true). It scrolls to the index
            // of the latest bought item each time that item is emitted.
            if (it.containsKey(LATEST_BOUGHT_LOOPS_KEY) && it.getBoolean(LATEST_BOUGHT_LOOPS_KEY)) {
                loopsViewModel.latestShopBoughtItem()
                    .observeLiveData(viewLifecycleOwner) { item ->
                        item?.let {
                            loopsRecyclerLoopsFragment.scrollToPosition(
                                recyclerItemList.indexOf(item)
                            )
                        }
                    }
            }
        }
    }

    private fun observeItems() {
        loopsViewModel.loopPlayerStateEvents.observeLiveData(viewLifecycleOwner) {
            onPlayerStateChanged(it)
        }
        loopsViewModel.playerProgress.observeLiveData(viewLifecycleOwner) {
            updateRecyclerViewItem(it)
        }
        loopsViewModel.onPlayLoopClick.observeLiveData(viewLifecycleOwner) {
            if (!it.isFree)
                // Only paid loops reach the activity. Free loops are handled entirely by
                // playStopClick.
                mainActivity?.onPaidLoopClicked()
        }
        observeAndUpdateLastPlayingLoop()
    }

    private fun observeAndUpdateLastPlayingLoop() {
        loopsViewModel.lastPlayingLoopModel.observeLiveData(viewLifecycleOwner) {
            loopsViewModel.updateLastPlayingLoopJustForViewModel(it)
        }
    }

    fun onPlayerStateChanged(model: LoopPlayerStateModel) {
        // isLoopPlaying is updated here, so the next list emission scrolls according to this
        // state.
        loopsAdapter.updateState(model)
        sharedViewModelCurrent.loop.postValue(model.currentLoopModel)
        isLoopPlaying = model.isPlaying
    }

    private fun showNoResultScreenIfNeeded() {
        val isEmpty = recyclerItemList.isEmpty()
        if (isEmpty) {
            noResultsIconLoops.visibility = View.VISIBLE
            noResultsTxtLoops.visibility = View.VISIBLE
        } else {
            noResultsIconLoops.visibility = View.GONE
            noResultsTxtLoops.visibility = View.GONE
        }
    }

    private fun scrollToPlayingLoop(list: List<LoopModel>) {
        if (isLoopPlaying) {
            val playingLoopModel = sharedViewModelCurrent.playingLoopForSearchPosition
            val playingLoopIndex = list.indexOf(playingLoopModel)
            loopsRecyclerLoopsFragment.scrollToPosition(playingLoopIndex)
        } else {
            // loopId is set by openLoopInfo. After scrolling to it once, it is reset to -1 so
            // later list updates do not jump back. Example: opening loop 7 stores 7; on return the
            // list emits, the grid scrolls to loop 7, and loopId becomes -1.
            if (sharedViewModelCurrent.loopId != -1) {
                val selectedLoopModel = list.firstOrNull {
                    it.loopId == sharedViewModelCurrent.loopId
                }
                val selectedLoopIndex = list.indexOf(selectedLoopModel)
                loopsRecyclerLoopsFragment.scrollToPosition(selectedLoopIndex)
                sharedViewModelCurrent.loopId = -1
            }
        }
    }

    private fun observePaymentStatus() {
        viewModel.skuList.observeLiveData(viewLifecycleOwner) {
            onNoAdsChange(it)
        }
    }

    // offers the subscription while none of the subscription products is owned
    private fun onNoAdsChange(purchases: List<String>) {
        context?.let { context ->
            context.packageName?.run {
                if (!purchases.contains("$this.subs_1")
                    && !purchases.contains("$this.subs_6")
                    && !purchases.contains("$this.subs_12")
                    && !purchases.contains("$this.subs_plus_forever")
                ) {
                    openSubscribeFragment()
                }
            }
        }
    }

    private fun openSubscribeFragment() {
        // The flag is cleared before navigating, so later purchase-list emissions do not open the
        // subscribe screen again while the shared view model lives.
        if (sharedViewModelCurrent.isFirstTodayOpen) {
            sharedViewModelCurrent.isFirstTodayOpen = false
            findNavController().safeNavigate(R.id.action_loopsFragment_to_subs)
        }
    }

    fun updateRecyclerViewItem(progress: Float) {
        val lastLoopIndex = loopsAdapter.rotatingLoopIndex
        // Returns early when nothing is playing.
        if (lastLoopIndex < 0) return
        // Returns null for cards that are off screen. Those cards are not updated.
        val lastRotatingViewHolder =
            loopsRecyclerLoopsFragment.findViewHolderForAdapterPosition(lastLoopIndex)
        // The let block ends with the RelativeLayout, so the trailing rotation applies to that
        // layout. Progress 50 gives a 180-degree pie angle and 180 degrees of rotation.
        lastRotatingViewHolder?.itemView?.let {
            it.findViewById<CirclePieView>(R.id.circleProgressBarRedBackgroundItemLoop)?.setAngle(progress * 3.6f)
            it.findViewById<RelativeLayout>(R.id.layoutToRotateItemLoopRecycler)
        }?.rotation = progress * 3.6f
    }

    fun changeFavourite(loop: LoopModel) {
        loopsViewModel.changeFavourite(loop)
    }

    fun openLoopInfo(loopModel: LoopModel) {
        val args = Bundle()
        args.putInt("loop_id_key", loopModel.loopId)
        // Remembered so scrollToPlayingLoop can return the grid to this loop when the user comes
        // back.
        sharedViewModelCurrent.loopId = loopModel.loopId
        findNavController().safeNavigate(R.id.action_loopsFragment_to_loopInfoFragment, args)
    }

    private fun setUpSeekBarsFragments() {
        // Runs on every onViewCreated. replace puts fresh child fragments into the new view's
        // containers.
        setUpPlayer()
        setBpmSeekBarFragment()
        setVolumeSeekBarFragment()
    }

    private fun setUpPlayer() {
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(loopsPlayer.id, PlayerFragmentLoops())
        transaction.commit()
    }

    private fun setBpmSeekBarFragment() {
        val bpmSeekFragment = BpmSeekBarFragment.newInstance(BpmSeekBarMode.LOOP)
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(bpmSeekBarRotorFragmentLoops.id, bpmSeekFragment)
        transaction.commit()
    }

    private fun setVolumeSeekBarFragment() {
        val fragment = VolumeSeekBarFragment()
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(volumeSeekBarRotorFragmentLoops.id, fragment)
        transaction.commit()
    }

    /** The adapter outlives the view, so the destroyed list is taken off it. */
    override fun onDestroyView() {
        loopsRecyclerLoopsFragment.adapter = null
        super.onDestroyView()
    }

    companion object {
        const val JAPAN_FLAVOUR_TAG = "japan"
        const val LATEST_BOUGHT_LOOPS_KEY = "latestBought"
        /**
         * Builds the arguments that checkLatestBoughtItem reads.
         */
        fun getBundle(launchFromShopEvent: Boolean): Bundle {
            return Bundle().apply {
                putBoolean(LATEST_BOUGHT_LOOPS_KEY, launchFromShopEvent)
            }
        }
    }
}
