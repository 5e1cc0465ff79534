/*
 * Shows the loops of one arrangement in a reorderable list and lets the user play, remove,
 * duplicate, add and reorder them, with player, volume and BPM controls hosted as child fragments.
 * onViewCreated subscribes to the view model's arrangement, progress and player-state streams,
 * then builds the recycler and installs the child fragments. Adapter and drag callbacks route user
 * actions back into the view model. arrangementModel comes from the arrangement stream, while
 * isPlaying and currentArrIdFromPlayerState come from player state; together they decide whether
 * edits are allowed and whether progress updates apply to this list.
 */
package pl.weldevo.drumloops.arrangement.composition

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.extensions.safeNavigate
import app.utils.extensions.configureRecycler
import app.ui.extensions.showToast
import kotlinx.android.synthetic.main.fragment_arr_components.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.arrangement.ArrSharedViewModel
import pl.weldevo.drumloops.arrangement.composition.adapter.ArrComponentAdapter
import pl.weldevo.drumloops.arrangement.composition.adapter.dragndrop.SimpleItemTouchHelperCallback
import pl.weldevo.drumloops.arrangement.composition.viewmodel.ArrComponentsViewModel
import pl.weldevo.drumloops.arrangement.composition.viewmodel.IArrComponentsViewModel
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.player.arr.ArrPlayerStateModel
import pl.weldevo.drumloops.player.fragment.arrplayerfragment.PlayerFragmentArr
import pl.weldevo.drumloops.seekbars.VolumeSeekBarFragment
import pl.weldevo.drumloops.seekbars.bpm.BpmSeekBarFragment
import pl.weldevo.drumloops.seekbars.bpm.BpmSeekBarMode
import pl.weldevo.drumloops.utils.customviews.CirclePieView

// Turns the player progress in percent into degrees of a full turn.
private const val DEGREES_PER_PERCENT = 3.6f

class ArrComponentsFragment : Fragment(R.layout.fragment_arr_components) {

    /**
     * Scoped to the activity by Koin, so arrComponentsId, which picks the arrangement shown here,
     * is shared with other fragments of the same activity.
     */
    private val arrSharedViewModel by sharedViewModel<ArrSharedViewModel>()

    private val viewModel: IArrComponentsViewModel by viewModel<ArrComponentsViewModel>()

    /**
     * Built with the fragment rather than its view, so it survives view recreation; onDestroyView
     * only detaches it from the old recycler.
     */
    val adapter = ArrComponentAdapter(
        ::onPlayPauseClick,
        ::onRemoveItemClick,
        ::onDuplicateButtonClick,
        ::onUpdateArrList
    )

    var arrangementModel: ArrangementModel? = null

    /**
     * Stays -1 until the first player-state emission, so progress ticks are ignored until the
     * player reports which arrangement it holds.
     */
    private var currentArrIdFromPlayerState: Int = -1
    private var isPlaying = false

    private var recyclerList: List<LoopModel> = arrayListOf()

    /**
     * Its isPlaying flag is kept in step by onPlayerStateChanged; showToast and the drag report
     * are handed to it as actions.
     */
    private val callback = SimpleItemTouchHelperCallback(::showToast, ::sendDataToAnalAboutDragAndDrop)
    private var itemTouchHelper: ItemTouchHelper? = null

    private var wasCalled: Boolean = false
    private var currentSetArrId = -1

    private fun observeItems() {
        viewModel
            .getArrModelById(arrSharedViewModel.arrComponentsId)
            .observe(viewLifecycleOwner) {
                // Null emissions are skipped, and in the pair the first item is the arrangement to
                // display.
                if (it != null) {
                    getCurrentArr(it.first, it.second)
                }
            }

        viewModel
            .playerProgress
            .observe(viewLifecycleOwner) {
                onUpdatePlayerProgress(it)
            }

        viewModel
            .playerData
            .observe(viewLifecycleOwner) {
                // Only the inner pair of the emission, player state and current loop position, is
                // used here.
                onPlayerStateChanged(it.first.first, it.first.second)
            }
    }

    private fun getCurrentArr(arrModel: ArrangementModel, eventModel: ArrangementModel) {
        // An empty arrangement leaves the previous list, model and setup untouched.
        if (arrModel.loops.isNotEmpty()) {
            // Set before the id: the id makes playerData emit at once, and its hand-over to an
            // idle player reads arrangementModel.
            arrangementModel = arrModel
            viewModel.updateCurrentArrId(arrModel.arrId)
            adapter.updateList(arrModel.loops, arrModel.currentBpm)
            arrSharedViewModel.arrComponentList = arrModel.loops
            recyclerList = arrModel.loops

            // The drag helper and BPM fragment are set up only on the first non-empty emission.
            // Repeating this would attach another ItemTouchHelper and replace the BPM fragment on
            // every list change; a recreated view gets the helper in setRecycler.
            if (!wasCalled) {
                setupItemTouchHelper()
                setBpmSeekBarFragment(arrModel.arrId)
                wasCalled = true
            }

            currentSetArrId = eventModel.arrId
        }
    }

    private fun onDuplicateButtonClick(loopModel: LoopModel, position: Int) {
        if (isPlaying) {
            context?.showToast(getString(R.string.please_pause_duplicate))
        } else {
            // Does nothing before the first arrangement arrives or once the fragment has lost its
            // activity; recyclerList is the last list emitted, not the adapter's local order.
            val arrModel = arrangementModel ?: return
            val assets = activity?.assets ?: return
            viewModel.duplicateItemInArr(recyclerList, loopModel, position, assets, arrModel)
        }
    }

    private fun onPlayPauseClick(position: Int) {
        arrangementModel?.let { viewModel.changeCurrentPlayingLoopInArr(position, it) }
    }

    private fun onPlayerStateChanged(arrPlayerState: ArrPlayerStateModel, currentLoopPosition: Int) {
        currentArrIdFromPlayerState = arrPlayerState.currentArr.arrId
        // If the player holds another arrangement and is idle, this arrangement is handed to it;
        // if it is playing another one, nothing changes, so isPlaying keeps its last value for
        // this screen.
        if (currentArrIdFromPlayerState == arrangementModel?.arrId) {
            adapter.updateState(arrPlayerState.isPlaying, currentLoopPosition)
            arrComponentsRecycler.scrollToPosition(currentLoopPosition)

            isPlaying = arrPlayerState.isPlaying
            callback.isPlaying = isPlaying

        } else if (!arrPlayerState.isPlaying) {
            arrangementModel?.let { viewModel.updateCurrentArr(it) }
        }
    }

    private fun onRemoveItemClick(position: Int) {
        if (isPlaying) {
            context?.showToast(getString(R.string.please_pause_delete))
        } else {
            val arrModel = arrangementModel ?: return
            val assets = activity?.assets ?: return
            // Removing the only loop deletes the whole arrangement and leaves the screen, since an
            // empty list would be ignored by getCurrentArr.
            if (recyclerList.size == 1) {
                viewModel.removeArr(arrModel)
                findNavController().navigateUp()
            } else {
                viewModel.removeItemFromArr(recyclerList, position, assets, arrModel)
            }
        }
    }

    private fun onUpdateArrList(list: List<LoopModel>) {
        arrangementModel?.let { viewModel.updateArrList(it, list) }
    }

    private fun onUpdatePlayerProgress(progress: Float) {
        // Progress from a player busy with another arrangement is dropped, so only this list's
        // rows turn.
        if (currentArrIdFromPlayerState == arrangementModel?.arrId) {
            updateRecyclerViewItem(progress)
        }
    }

    private fun updateRecyclerViewItem(progress: Float) {
        // A negative index means no row is currently playing.
        val index = adapter.rotatingIndex
        if (index < 0)
            return

        // The holder is null while the row is off-screen, and then nothing is drawn for this tick.
        val holder =
            arrComponentsRecycler
                .findViewHolderForAdapterPosition(index)
        val circleProgressBar =
            holder?.itemView?.findViewById<CirclePieView>(R.id.colorProgressBarItemArrComponent)
        // Progress 25 becomes 3.6 × 25 = 90 degrees, a quarter of the pie.
        circleProgressBar?.setAngle(DEGREES_PER_PERCENT * (progress))

        val rotateLayout =
            holder?.itemView?.findViewById<RelativeLayout>(R.id.layoutToRotateItemArrComponent)

        // The row layout turns by the same angle as the pie fill, so both stay aligned.
        rotateLayout?.rotation = DEGREES_PER_PERCENT * (progress)
    }

    private fun sendDataToAnalAboutDragAndDrop() {
        viewModel.sendDataToAnalAboutDragAndDrop()
    }

    private fun setBpmSeekBarFragment(arrId: Int) {
        val bpmFragment = BpmSeekBarFragment.newInstance(BpmSeekBarMode.ARRANGEMENT, arrId)
        // replace rather than add, so a second call swaps the BPM fragment instead of stacking
        // another on top.
        childFragmentManager.commit {
            replace(bpmSeekBarRotorArrComponents.id, bpmFragment)
        }
    }

    private fun setOnFabClick() {
        addArrComponentLoopFab.setOnClickListener {
            if (isPlaying) {
                context?.showToast(getString(R.string.please_pause_edit))
            } else {
                // Adding loops is blocked during playback, like duplicate and remove.
                findNavController().safeNavigate(R.id.action_arrComponentsFragment_to_arrLoopPickerFragment)
            }
        }
    }

    private fun setRecycler() {
        arrComponentsRecycler.layoutManager =
            LinearLayoutManager(context)
        arrComponentsRecycler.adapter = adapter
        // With no item animator, frequent list and state updates are applied directly without
        // change animations.
        arrComponentsRecycler.itemAnimator = null
        arrComponentsRecycler.configureRecycler()
        // Null on the first view, because LiveData only delivers once the view is started; on a
        // recreated view this re-attaches the helper built earlier.
        itemTouchHelper?.attachToRecyclerView(arrComponentsRecycler)
    }

    private fun setUpPlayer() {
        childFragmentManager.commit {
            replace(arrComponentsPlayer.id, PlayerFragmentArr())
        }
    }

    private fun setUpSeekBarsFragments() {
        setUpPlayer()
        setVolumeSeekBarFragment()
    }

    private fun setVolumeSeekBarFragment() {
        val volumSeekBarFragment = VolumeSeekBarFragment()
        childFragmentManager.commit {
            replace(volumeSeekBarRotorArrComponents.id, volumSeekBarFragment)
        }
    }

    private fun setupItemTouchHelper() {
        // The callback needs the adapter before the helper is attached, since drag moves are
        // passed on to it.
        callback.mAdapter = adapter
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper?.attachToRecyclerView(arrComponentsRecycler)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing before the recycler exists works because LiveData delivers nothing until the
        // view lifecycle is started.
        observeItems()
        setOnFabClick()
        setRecycler()
        setUpSeekBarsFragments()
    }

    /**
     * Handed to the drag callback as its toast action, with the same message the add button uses.
     */
    private fun showToast() {
        context?.showToast(getString(R.string.please_pause_edit))
    }

    /** The adapter outlives the view, so the destroyed list is taken off it. */
    override fun onDestroyView() {
        arrComponentsRecycler.adapter = null
        super.onDestroyView()
    }
}
