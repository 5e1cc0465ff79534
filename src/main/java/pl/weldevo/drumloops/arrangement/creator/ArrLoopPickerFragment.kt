/*
 * Lets the user build an arrangement by picking loops from a grid, with preview playback. The
 * picker view model supplies the sorted, filtered loop list, player state and progress. The
 * fragment keeps two lists: currentLoopsList holds the loops chosen for the arrangement, and
 * loopList holds the rows shown with a selected flag. A tap opens a premium dialog, deselects a
 * chosen loop, or adds the loop, after a confirmation dialog when its tempo or measure clashes
 * with the chosen loops. Each selection change rebuilds the arrangement and publishes it in
 * arrSharedViewModel.arrToSave.
 */
package pl.weldevo.drumloops.arrangement.creator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.extensions.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_arr_loop_picker.*
import app.loops.audio.utils.calculateDuration
import lib.common.utils.extensions.setupGridSpacing
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.arrangement.ArrSharedViewModel
import pl.weldevo.drumloops.arrangement.creator.adapter.ArrLoopsPickerAdapter
import pl.weldevo.drumloops.arrangement.creator.dialogs.ConflictBpmDialog
import pl.weldevo.drumloops.arrangement.creator.dialogs.ConflictMeasureAndBpmDialog
import pl.weldevo.drumloops.arrangement.creator.dialogs.ConflictMeasureDialog
import pl.weldevo.drumloops.arrangement.creator.viewmodel.ArrLoopPickerViewModel
import pl.weldevo.drumloops.arrangement.creator.viewmodel.IArrLoopsPickerViewModel
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.BaseLoopsAdapter
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.payment.BuyPremiumDialog
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel
import pl.weldevo.drumloops.utils.customviews.CirclePieView

class ArrLoopPickerFragment :
    BaseFragment(),
    BaseLoopsAdapter.BaseLoopsClickListener {

    companion object {
        /**
         * Tempo margin in BPM that a new loop may lie beyond the slowest or fastest chosen loop
         * before checkBpm reports a conflict.
         */
        private const val BPM_DIFFERENCE = 40
    }

    private val pickerViewModel: IArrLoopsPickerViewModel by viewModel<ArrLoopPickerViewModel>()
    private val arrSharedViewModel by sharedViewModel<ArrSharedViewModel>()
    /**
     * Latest arrangement loaded by id in observeData; createArrangement passes it to createArr as
     * the base to build on.
     */
    private var tempArr: ArrangementModel? = null
    /**
     * Built with the fragment rather than the view, so it outlives the view; onDestroyView
     * detaches it from the recycler.
     */
    private val adapter = ArrLoopsPickerAdapter(::changeFavourite, ::onLoopSelectClick, this)

    /**
     * Rows currently shown, in display order; updateAdapterList(loop, position) relies on row
     * positions matching the adapter's positions.
     */
    private val loopList = arrayListOf<SelectableLoopModel>()
    /**
     * Loops chosen for the arrangement; membership checks use equality, so a changed copy of a
     * loop no longer matches the old one.
     */
    private var currentLoopsList: ArrayList<LoopModel> = arrayListOf()

    private var arrName = ""
    /**
     * Never reassigned here; passed unchanged to createArr.
     */
    private var useDefault = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_arr_loop_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the name before the observers start, since the name is cleared from the shared
        // view model as soon as it is read.
        getNameFromSharedViewModel()
        observeData()
        setupRecycler()
    }

    override fun onPause() {
        super.onPause()
        // Preview playback stops whenever the fragment leaves the foreground.
        pickerViewModel.stopPlayer()
    }

    override fun onPlayPauseLoopClick(loop: LoopModel) {
        pickerViewModel.playStopClick(loop)
    }

    override fun savePlayingLoopPosition(pos: Int) {

    }

    /**
     * Keeps the chosen list in step with the favourite toggle. The chosen entry is replaced by a
     * copy with isFavourite flipped, so later contains checks match the updated loop. The copy is
     * appended at the end, so a toggled loop moves to the end of the chosen list, and checkMeasure
     * then compares against whatever loop is now first.
     */
    internal fun changeFavourite(loop: LoopModel) {
        if (currentLoopsList.contains(loop)) {
            currentLoopsList.remove(loop)
            val favLoop = loop.copy()
            favLoop.isFavourite = !favLoop.isFavourite
            currentLoopsList.add(favLoop)
        }
        pickerViewModel.changeFavourite(loop)
    }

    private fun addLoop(loop: SelectableLoopModel, position: Int) {
        pickerViewModel.stopPlayer()
        // Stopping the player first means a preview never keeps playing after its loop has been
        // added.
        currentLoopsList.add(loop.loop)
        updateAdapterList(loop, position)
    }

    private fun checkLoopMeasureIfOkAddToList(loop: SelectableLoopModel, position: Int) {
        // Each branch tests isNotEmpty before checkMeasure or checkBpm, which both read the first
        // element. With no loops chosen yet, the loop is added without any dialog. The combined
        // dialog is checked first, so a loop with both conflicts shows one dialog, not two.
        if (currentLoopsList.isNotEmpty() && checkMeasure(loop) && checkBpm(loop)) {
            ConflictMeasureAndBpmDialog.newInstance {
                // The loop is added only if the user confirms in the dialog. Dismissing the dialog
                // leaves both lists unchanged.
                addLoop(loop, position)
            }.show(childFragmentManager, "bpmAndMeasureConflict")

        } else if (currentLoopsList.isNotEmpty() && checkBpm(loop)) {
            ConflictBpmDialog.newInstance { addLoop(loop, position) }.show(
                childFragmentManager,
                "bpmConflict"
            )
        } else if (currentLoopsList.isNotEmpty() && checkMeasure(loop)) {
            ConflictMeasureDialog.newInstance { addLoop(loop, position) }
                .show(childFragmentManager, "measureConflict")
        } else {
            addLoop(loop, position)
        }
    }

    // True when the loop's tempo is outside the range of the chosen loops widened by BPM_DIFFERENCE
    private fun checkBpm(loop: SelectableLoopModel): Boolean {
        // Throws on an empty list, so callers check for emptiness first. Example: chosen loops at
        // 90 and 120 BPM allow 50 to 160, so a 170 BPM loop is a conflict, and a 160 BPM loop is
        // not.
        val maxBpm = currentLoopsList.sortedByDescending { it.baseBpm }[0].baseBpm
        val minBpm = currentLoopsList.sortedBy { it.baseBpm }[0].baseBpm
        return loop.loop.baseBpm > maxBpm + BPM_DIFFERENCE ||
            loop.loop.baseBpm < minBpm - BPM_DIFFERENCE
    }

    // True when the loop's measure differs from the first chosen loop
    private fun checkMeasure(loop: SelectableLoopModel) =
        currentLoopsList[0].measure != loop.loop.measure

    private fun getNameFromSharedViewModel() {
        // The name is consumed here and cleared, so it is read only once and later reads get the
        // cleared value.
        arrName = arrSharedViewModel.createdArrName
        arrSharedViewModel.clearArrName()
    }

    private fun observeData() {
        // The arrangement id comes from the shared view model, so it has to be set before this
        // fragment's view is created.
        pickerViewModel.getArrById(arrSharedViewModel.arrComponentsId).observe(viewLifecycleOwner) { arr ->
            onArrChanged(arr)
        }
        pickerViewModel.loopPlayerStateEvents.observe(viewLifecycleOwner) { playerState ->
            onPlayerStateChanged(playerState)
        }
        pickerViewModel.playerProgress.observe(viewLifecycleOwner) { progress ->
            updateRecyclerViewItem(progress)
        }
    }

    private fun onArrChanged(arr: ArrangementModel?) {
        tempArr = arr
        // Publishes the loaded arrangement as-is until the first selection change replaces it with
        // one built by createArrangement.
        arrSharedViewModel.arrToSave.value = arr
    }

    internal fun onLoopSelectClick(loop: SelectableLoopModel, position: Int) {

        // A loop can be selected only if it is bought or the ads-free flag is set; otherwise
        // freeUntil is passed to the premium dialog.
        if (!(loop.loop.isBought || viewModel.isAdsFree)) {
            showPremiumDialog(loop.loop.isFreeUntil)
        } else if (currentLoopsList.contains(loop.loop)) {
            // removeAll drops every equal entry, so a loop listed twice is fully deselected by a
            // single tap.
            currentLoopsList.removeAll(listOf(loop.loop))
            updateAdapterList(loop, position)
        } else {
            checkLoopMeasureIfOkAddToList(loop, position)
        }
    }

    private fun onPlayerStateChanged(playerState: LoopPlayerStateModel) {
        adapter.updateState(playerState)
    }

    private fun onPremiumClick() {
        (activity as MainActivity).initiateNoAdsPayment("Payment was called from Arr Loop Picker")
    }

    private fun setupRecycler() {
        loopsRecyclerArrCreator.adapter = adapter
        val screenWidthDp = resources.configuration.screenWidthDp
        loopsRecyclerArrCreator.layoutManager =
            GridLayoutManager(context, screenWidthDp / 120)
        loopsRecyclerArrCreator.itemAnimator = null
        // Grid spacing is set up from the span count just chosen, so the two stay consistent.
        loopsRecyclerArrCreator.setupGridSpacing((loopsRecyclerArrCreator.layoutManager as GridLayoutManager).spanCount)
        pickerViewModel.sortedList.observe(viewLifecycleOwner) { (list, filter) ->
            updateAdapterList(pickerViewModel.getSortedList(list, filter))
        }
    }

    private fun showPremiumDialog(freeUntil: Long) {
        BuyPremiumDialog
            .newInstance({ onPremiumClick() }, true, freeUntil)
            .show(childFragmentManager, "buyPremium")
    }

    private fun updateAdapterList(loop: SelectableLoopModel, position: Int) {
        // Replaces the row at the same position with its selected flag flipped. The position must
        // still be valid in loopList after the removal.
        loopList.remove(loop)
        val isSelected = !loop.isSelected
        loopList.add(position, SelectableLoopModel(loop.loop, isSelected))
        adapter.updateList(loopList)
        // Every toggle rebuilds and publishes the arrangement, so the shared view model always
        // holds the current choice.
        arrSharedViewModel.arrToSave.value = createArrangement()
    }

    private fun updateAdapterList(loop: List<LoopModel>) {
        if (loop.isEmpty()) {
            noResultsTxtLoopsPicker.visibility = View.VISIBLE
            noResultsIconLoopsPicker.visibility = View.VISIBLE
            loopPickerSummaryTextView.visibility = View.GONE
        } else {
            noResultsTxtLoopsPicker.visibility = View.GONE
            noResultsIconLoopsPicker.visibility = View.GONE
            loopPickerSummaryTextView.visibility = View.VISIBLE
        }

        if (arrSharedViewModel.arrComponentList.isNotEmpty()) {
            // Loops handed over through the shared view model, such as an arrangement being
            // edited, join the chosen list. The handover list is cleared at the end, so later
            // emissions do not add the same loops again.
            currentLoopsList.addAll(arrSharedViewModel.arrComponentList)
        }
        if (currentLoopsList.isEmpty()) {
            loopList.clear()
            loop.map { loopList.add(SelectableLoopModel(it, false)) }
        } else {
            loopList.clear()
            val compositionLoops = currentLoopsList
            // A row is marked selected when its loop is among the chosen loops; with nothing
            // chosen, every row is unselected.
            loop.map {
                if (compositionLoops.contains(it)) {
                    loopList.add(SelectableLoopModel(it, true))
                } else {
                    loopList.add(SelectableLoopModel(it, false))
                }
            }
        }

        adapter.updateList(loopList)

        arrSharedViewModel.clearArrComponentList()
    }

    private fun updateRecyclerViewItem(progress: Float) {
        val playingLoopIndex = adapter.rotatingLoopIndex

        // A negative index means no row is rotating, so there is nothing to update.
        if (playingLoopIndex < 0) return
        // Returns null when the row is not laid out, for example when it is scrolled off screen;
        // the safe calls then skip the update.
        val holder = loopsRecyclerArrCreator.findViewHolderForAdapterPosition(playingLoopIndex)
        // Progress is scaled by 3.6 to degrees, so a progress of 50 gives 180 and 100 gives 360
        // for both the pie angle and the rotation.
        holder?.itemView?.findViewById<CirclePieView>(R.id.circleProgressBarRedBackgroundItemLoop)?.setAngle(progress * 3.6f)
        holder?.itemView?.findViewById<RelativeLayout>(R.id.layoutToRotateItemLoopRecycler)?.rotation = progress * 3.6f
    }

    private fun createArrangement(): ArrangementModel {
        // The duration comes from the chosen loops' assets; when the fragment is not attached to
        // an activity, 0 is used.
        val duration = activity?.let { context ->
            calculateDuration(currentLoopsList, context.assets)
        } ?: 0L
        return pickerViewModel.createArr(tempArr, currentLoopsList, duration, arrName, useDefault)
    }

    /** The adapter outlives the view, so the destroyed list is taken off it. */
    override fun onDestroyView() {
        loopsRecyclerArrCreator.adapter = null
        super.onDestroyView()
    }
}
