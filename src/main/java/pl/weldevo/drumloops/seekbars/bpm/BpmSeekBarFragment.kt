/*
 * Shows a tempo slider with +/- buttons, a reset icon and a tap-tempo dialog, working in loop or
 * arrangement mode as read from its arguments in onCreate. In onViewCreated it observes the view
 * model's current loop or current arrangement, and every emission reruns setup of the slider
 * range, label, button handlers and reset-icon alpha, then stores the model in a field. Slider
 * moves and tap-tempo results change that stored model's currentBpm, clear useDefaultBpm and pass
 * it back to the view model. Slider progress maps to BPM by adding an offset: half the slowest BPM
 * for arrangements, half the base BPM for loops.
 */
package pl.weldevo.drumloops.seekbars.bpm

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import common.ui.seekbar.setOnSeekBarChangeListener
import app.touch.setTouchTint
import kotlinx.android.synthetic.main.seekbar_bpm.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.seekbars.TapTempoDialog

class BpmSeekBarFragment : Fragment(R.layout.seekbar_bpm) {

    companion object {
        /**
         * Argument keys written by newInstance and read back in onCreate.
         */
        private const val BPM_SEEK_BAR_MODE_ARR = "seekBarMode"
        private const val BPM_SEEK_BAR_CURRENT_ARR_ID = "currentArrID"


        /**
         * Choose bpm bar mode - arrangement or loop
         */
        fun newInstance(mode: BpmSeekBarMode, currentArrId: Int = -1): BpmSeekBarFragment =
            BpmSeekBarFragment().apply {
                // The mode is stored by enum name so onCreate can rebuild it with valueOf.
                arguments = Bundle().apply {
                    putString(BPM_SEEK_BAR_MODE_ARR, mode.name)
                    // The default of -1 matters only in arrangement mode, where onArrMode compares
                    // it to each emitted arrId.
                    putInt(BPM_SEEK_BAR_CURRENT_ARR_ID, currentArrId)
                }
            }
    }

    /**
     * Declared as the interface but resolved through Koin as BpmSeekBarViewModel.
     */
    private val viewModel: IBpmSeekBarViewModel by viewModel<BpmSeekBarViewModel>()
    private var bpmSeekBarMode: BpmSeekBarMode? = null
    private var currentLoopModel: LoopModel? = null
    private var currentArrModel: ArrangementModel? = null
    /**
     * Base BPM from the last setup; the loop-mode slider listener derives its offset from it.
     */
    private var baseBpm: Int = 0
    private var currentArrId: Int = -1

    /*--------------------------------------------------------------------------------------------*/
    /*-----------------------------------------ARR-MODE-------------------------------------------*/
    /*--------------------------------------------------------------------------------------------*/

    /**
     * Set seek bar for bpm changes and observe it
     */
    private fun initBpmSeekBar(
        baseBpm: Int,
        currentBpm: Int,
        fastestBpm: Int,
        slowestBpm: Int,
        useDefaultBpm: Boolean
    ) {
        // Worked example: slowest 60 and fastest 180 give an offset of 30 and a max of 270 - 30 =
        // 240, so the slider spans 30 to 270 BPM, and a currentBpm of 120 becomes progress 90.
        val halfSlowestBpm = (slowestBpm * 0.5).toInt()
        this.baseBpm = baseBpm

        bpmSeekBar.max = (fastestBpm * 1.5 - halfSlowestBpm).toInt()

        val value = if (useDefaultBpm) this.baseBpm else currentBpm

        bpmSeekBar.progress = value - halfSlowestBpm

        // Reads the progress back instead of reusing value, so the label shows the value after
        // SeekBar clamps it to 0..max.
        val progress = bpmSeekBar.progress + halfSlowestBpm
        setupBpmTextView(progress)

        observeBpmSeekBarChanges(halfSlowestBpm)
    }

    /**
     * Reset bpm ratio button (for some changes)
     */
    private fun setOnBpmClickListener(model: ArrangementModel) {
        // The lambda captures the arrangement passed at setup, so each new emission has to
        // register it again.
        bpmIconSeekBar.setOnClickListener {
            viewModel.resetBpm(model)
        }
    }

    /**
     * Setup accent color on increase/decrease buttons
     */
    private fun setBpmSeekBar(model: ArrangementModel) {
        setTouchTint(increaseBpmButtonImageView, {
            changeBmpClick(model, 1)
        }, R.color.dialog_accent)

        setTouchTint(decreaseBpmButtonImageView, {
            changeBmpClick(model, -1)
        }, R.color.dialog_accent)
        setOnBpmClickListener(model)
    }

    /**
     * Make +/- on arrangement for fast bpm changes
     */
    private fun changeBmpClick(model: ArrangementModel, bpmStep: Int) {
        viewModel.changeBpm(model, bpmStep)
    }

    /**
     * Show bpm in text view
     */
    private fun setupBpmTextView(progress: Int) {
        bpmSeekBarTextView.text = progress.toString()
    }

    /**
     * Dim bpm reset icon if bpm is not default
     */
    private fun manageBpmButtonDependsOnBpmRatio(useDefaultBpm: Boolean) {
        // Full opacity when the default BPM is in use, half opacity once it has been changed.
        if (useDefaultBpm) bpmIconSeekBar.alpha = 1f
        else bpmIconSeekBar.alpha = 0.5f
    }

    private fun observeBpmSeekBarChanges(halfSlowestBpm: Int) {
        // Converts progress back to BPM with the same offset used in initBpmSeekBar, marks the
        // arrangement as no longer on its default, and sends it to the player and database.
        bpmSeekBar.setOnSeekBarChangeListener { progress ->
            currentArrModel?.let { model ->
                model.currentBpm = progress + halfSlowestBpm
                if (model.useDefaultBpm) model.useDefaultBpm = false
                viewModel.updateArrForPlayerAndDb(model)
            }
        }
    }

    private fun onArrMode() {
        viewModel.currentSetArr.observe(viewLifecycleOwner) { model ->
            if (model != null && currentArrId == model.arrId) {
                bpmSeekBar.isEnabled = true
                initBpmSeekBar(
                    model.baseBpm,
                    model.currentBpm,
                    model.fastestBpm,
                    model.slowestBpm,
                    model.useDefaultBpm
                )
                setBpmSeekBar(model)
                manageBpmButtonDependsOnBpmRatio(model.useDefaultBpm)
                // In arrangement mode the tap-tempo dialog gets the fastest BPM.
                onTapTempoButtonClick(model.fastestBpm)
                // Assigned last, but the listeners read this field only when they fire, so they
                // see the new model.
                currentArrModel = model

            } else bpmSeekBar.isEnabled = false
        }

    }

    /*--------------------------------------------------------------------------------------------*/
    /*-----------------------------------------LOOP-MODE------------------------------------------*/
    /*--------------------------------------------------------------------------------------------*/

    /**
     * Set seek bar for bpm changes and observe it
     */
    private fun initBpmSeekBar(baseBpm: Int, currentBpm: Int, useDefaultBpm: Boolean) {
        this.baseBpm = baseBpm

        // Worked example: base 100 gives max 100 and an offset of 50, so the slider spans 50 to
        // 150, and a currentBpm of 120 becomes progress 70.
        bpmSeekBar.max = this.baseBpm
        val value = if (useDefaultBpm) this.baseBpm else currentBpm

        bpmSeekBar.progress = value - this.baseBpm / 2

        // Unlike arrangement mode, the label shows the stored value itself rather than the clamped
        // progress.
        setupBpmTextView(value)

        observeBpmLoopSeekBar()
    }

    /**
     * Setup accent color on increase/decrease buttons
     */
    private fun setBpmSeekBar() {
        setTouchTint(increaseBpmButtonImageView, {
            changeBmpClick(1)
        }, R.color.dialog_accent)

        setTouchTint(decreaseBpmButtonImageView, {
            changeBmpClick(-1)
        }, R.color.dialog_accent)
        setOnBpmClickListener()
    }

    /**
     * Make +/- on loop for fast bpm changes
     */
    private fun changeBmpClick(bpmStep: Int) {
        // Clicks made before the first loop emission find no model and do nothing.
        currentLoopModel?.let { model ->
            viewModel.changeBpm(model, bpmStep)
        }
    }

    /**
     * Reset bpm ratio button (for some changes)
     */
    private fun setOnBpmClickListener() {
        bpmIconSeekBar.setOnClickListener {
            currentLoopModel?.let { model ->
                viewModel.resetBpm(model)
            }
        }
    }

    /**
     * Observe current bpm seek bar changes
     */
    private fun observeBpmLoopSeekBar() {
        bpmSeekBar.setOnSeekBarChangeListener { progress ->
            currentLoopModel?.let { model ->
                model.currentBpm = baseBpm / 2 + progress
                if (model.useDefaultBpm) model.useDefaultBpm = false
                viewModel.updateLoop(model)
            }
        }
    }


    private fun onLoopMode() {
        viewModel.currentSetLoop.observe(viewLifecycleOwner) { model ->
            initBpmSeekBar(model.baseBpm, model.currentBpm, model.useDefaultBpm)
            setBpmSeekBar()
            currentLoopModel = model
            manageBpmButtonDependsOnBpmRatio(model.useDefaultBpm)
            // In loop mode the tap-tempo dialog gets the base BPM.
            onTapTempoButtonClick(model.baseBpm)
        }
    }

    private fun tapTempoForLoop(bpm: Int) {
        currentLoopModel?.let { loopModel ->
            loopModel.currentBpm = bpm
            if (loopModel.useDefaultBpm) loopModel.useDefaultBpm = false
            viewModel.updateLoop(
                loopModel
            )
        }

    }

    private fun tapTempoForArr(bpm: Int) {
        currentArrModel?.let { model ->
            model.currentBpm = bpm
            if (model.useDefaultBpm) model.useDefaultBpm = false
            viewModel.updateArrForPlayerAndDb(model)

        }

    }

    /**
     * A null mode falls through to the empty branch, so the tap result is dropped.
     */
    private fun onTapTempo(bpm: Int) = when (bpmSeekBarMode) {
        BpmSeekBarMode.LOOP -> {
            tapTempoForLoop(bpm)
        }
        BpmSeekBarMode.ARRANGEMENT -> {
            tapTempoForArr(bpm)
        }
        else -> {}
    }

    private fun onTapTempoButtonClick(bpm: Int) {
        tapTempoIconSeekBar.setOnClickListener {
            // Passes onTapTempo as a callback, so the result goes to whichever mode this fragment
            // was created with.
            TapTempoDialog.newInstance(::onTapTempo, bpm)
                .show(childFragmentManager, "tap_tempo")
        }
    }

    /**
     * Remove padding from seek bar
     */
    private fun removePaddingFromSeekBar() =
        bpmSeekBar.setPadding(0, 0, 0, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bpmSeekBarMode =
            BpmSeekBarMode.valueOf(arguments?.getString(BPM_SEEK_BAR_MODE_ARR) ?: "LOOP")
        // Bundle.getInt returns 0 for a missing key, so -1 is used only when there are no
        // arguments at all.
        currentArrId = arguments?.getInt(BPM_SEEK_BAR_CURRENT_ARR_ID) ?: -1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        removePaddingFromSeekBar()

        // Only one of the two observers is registered, chosen by the mode read in onCreate.
        when (bpmSeekBarMode) {
            BpmSeekBarMode.LOOP -> {
                onLoopMode()
            }
            BpmSeekBarMode.ARRANGEMENT -> {
                onArrMode()
            }
            else -> {
            }
        }
    }
}
