/*
 * Shows the details of one loop, chosen by the id passed in the fragment arguments, and lets the
 * user play it, rate it and adjust BPM and volume through two embedded child fragments. onCreate
 * reads the id, and onViewCreated then installs the child fragments, starts the LiveData observers
 * and attaches the rating listener. Each emission of the loop from the view model fills the texts
 * and rating, publishes the loop to the activity-scoped shared view model and wires the play
 * button. Player state events update the icon, text and progress only when they concern this loop.
 * The wasCalled flag, shared by the loop observer and onPaidLoop, limits the automatic payment
 * pop-up for paid loops to its first showing.
 */
package pl.weldevo.drumloops.loops.loopInfo

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit

import com.bumptech.glide.Glide

import app.ui.extensions.observeLiveData
import shared.util.loop.format.formatBpm

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

import java.util.Locale

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.loops.loopInfo.viewmodel.ILoopInfoViewModel
import pl.weldevo.drumloops.loops.loopInfo.viewmodel.LoopInfoViewModel
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.payment.PickerLoopFragmentPayment
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel
import pl.weldevo.drumloops.seekbars.VolumeSeekBarFragment
import pl.weldevo.drumloops.seekbars.bpm.BpmSeekBarFragment
import pl.weldevo.drumloops.seekbars.bpm.BpmSeekBarMode
import pl.weldevo.drumloops.utils.customviews.CirclePieView

class LoopInfoFragment : Fragment(R.layout.fragment_loop_info) {

    private var loopModel: LoopModel? = null
    /**
     * Stays -1 only when the fragment has no arguments; a Bundle without the key yields 0 from
     * getInt.
     */
    private var loopId: Int = -1
    /**
     * Set by onPaidLoop so later emissions of the loop LiveData do not reopen the pop-up; pop-ups
     * triggered by button clicks ignore this flag.
     */
    private var wasCalled = false

    companion object {
        const val LOOP_ID_KEY = "loop_id_key"
        /**
         * A paid loop shows the payment pop-up whenever its play count is a multiple of this
         * value.
         */
        const val SKIPS_OF_PAYMENT_POP_UP = 5
    }

    private val viewModel: ILoopInfoViewModel by viewModel<LoopInfoViewModel>()
    private val sharedViewModelCurrent: CurrentLoopSharedViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loopId = arguments?.getInt(LOOP_ID_KEY) ?: -1
    }

    /**
     * These steps run here because every helper looks up views with !!, which needs the fragment's
     * view to exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpSeekBarsFragments()
        observeItems()
        onRatingBarChanged()
    }

    /**
     * True shows the stop icon and false shows the play icon; nothing loads while the fragment is
     * detached from a context.
     */
    private fun changePLayerButton(isPlaying: Boolean) {
        if (isPlaying) {
            setPlayerIcon()
        } else {
            context?.let { context ->
                Glide.with(context)
                    .load(R.drawable.icn_play)
                    .into(view?.findViewById<ImageView>(R.id.playPauseButtonBackdrop)!!)
            }
        }
    }

    private fun observeItems() {
        viewModel.loopPlayerStateEvents
            .observe(viewLifecycleOwner) { onPlayerStateChanged(it) }

        observeLoopModel()
    }

    private fun observeLoopModel() {
        viewModel.getLoopWithId(loopId).observe(
            viewLifecycleOwner
        ) { loopFromDb ->
            loopModel = loopFromDb
            // The id is published even when the emitted loop is null.
            sharedViewModelCurrent.loopId = loopId
            loopFromDb?.let { loopDataInModel ->
                sharedViewModelCurrent.loop.postValue(loopDataInModel)
                setTexts(loopDataInModel)
                setRatingBar(loopDataInModel)

                // The click listener is replaced on every emission, so it always plays the most
                // recently loaded loop.
                view?.findViewById<ConstraintLayout>(R.id.circleProgressBarBackdrop)!!
                    .setOnClickListener {
                        val count = viewModel.playLoop(loopDataInModel)
                        // For example, a count of 10 gives 0 and opens the pop-up, while a count
                        // of 7 gives 2 and does not.
                        val mod = count.mod(SKIPS_OF_PAYMENT_POP_UP)
                        if (mod == 0 && !loopDataInModel.isFree ) {
                            onPaidLoop(loopDataInModel)
                        }
                    }
                // Show the payment pop-up for a paid loop if it hasn't been shown yet
                if (!wasCalled && !loopDataInModel.isFree ) {
                    onPaidLoop(loopDataInModel)
                }
            }
        }
    }

    private fun onPaidLoop(loop: LoopModel) {
        val picker = PickerLoopFragmentPayment.newInstance(loop)
        picker.show(childFragmentManager, null)
        // The flag is set after showing, so it covers both the automatic and the click-triggered
        // paths.
        wasCalled = true
    }

    private fun onPlayerStateChanged(loopPlayerState: LoopPlayerStateModel) {
        // State events can describe another loop, so only a matching id updates this screen.
        if (loopId == loopPlayerState.currentLoopModel.loopId) {
            changePLayerButton(loopPlayerState.isPlaying)
            setLoopDataText(loopPlayerState.currentLoopModel)
            viewModel.playerProgress.observeLiveData(viewLifecycleOwner, ::onUpdatePlayerProgress)
        }
    }

    private fun onRatingBarChanged() {
        // The fromUser check ignores the programmatic change made by setRatingBar, and a rating
        // given before any loop has loaded is ignored because loopModel is still null.
        view?.findViewById<RatingBar>(R.id.loopRatingBackdrop)!!
            .setOnRatingBarChangeListener { _, rating, fromUser ->
                if (fromUser) loopModel?.run { viewModel.updateLoopRating(this, rating) }
            }
    }

    private fun onUpdatePlayerProgress(progress: Float) {
        updatePlayerProgress(progress)
    }

    private fun rotate(percent: Float) {
        // This lookup is null-safe, unlike most others here, so it does nothing once the view is
        // gone.
        view?.findViewById<RelativeLayout?>(R.id.layoutToRotateBackdrop)?.rotation = percent
    }

    private fun setBpmSeekBarFragment() {
        val bpmFragment = BpmSeekBarFragment.newInstance(BpmSeekBarMode.LOOP)
        childFragmentManager.commit {
            // The container is found as a view only to read its id, and replace swaps out any
            // fragment already held in that container.
            replace(view?.findViewById<FrameLayout>(R.id.bpmSeekBarRotorLoopInfo)!!.id, bpmFragment)
        }
    }

    private fun setLoopDataText(loopModel: LoopModel) = with(loopModel) {
        val measureText = getString(R.string.measure).lowercase(Locale.ROOT)
        val bpmText = getString(R.string.bpm).lowercase(Locale.ROOT)
        // Both labels come from string resources lowercased with the root locale, followed by the
        // measure value and the formatted BPM.
        val text = "$measureText $measure • $bpmText ${loopModel.formatBpm()}"
        view?.findViewById<TextView>(R.id.loopDataTxtViewBackdrop)!!.text = text
    }

    private fun setPlayerIcon() {
        context?.let { context ->
            Glide.with(context)
                .load(R.drawable.icn_stop)
                .into(view?.findViewById<ImageView>(R.id.playPauseButtonBackdrop)!!)
        }
    }

    private fun setRatingBar(loopModel: LoopModel) {
        view?.findViewById<RatingBar>(R.id.loopRatingBackdrop)!!.rating = loopModel.rating
    }

    private fun setTexts(loopModel: LoopModel) = with(loopModel) {
        view?.findViewById<TextView>(R.id.loopTitleTxtViewBackdrop)!!.text = nameGivenByUser
        view?.findViewById<TextView>(R.id.oldLoopNameTxtViewBackdrop)!!.text = name
        view?.findViewById<TextView>(R.id.loopGenreTxtViewBackdrop)!!.text = genre
        // Color.parseColor throws IllegalArgumentException when genreColor is not a parsable
        // colour string such as "#FF0000".
        view?.findViewById<TextView>(R.id.loopGenreTxtViewBackdrop)!!.background.setTint(Color.parseColor(genreColor))
        setLoopDataText(loopModel)
    }

    private fun setUpSeekBarsFragments() {
        setBpmSeekBarFragment()
        setVolumeSeekBarFragment()
    }

    private fun setVolumeSeekBarFragment() {
        val volumeFragment = VolumeSeekBarFragment()
        childFragmentManager.commit {
            replace(view?.findViewById<FrameLayout>(R.id.volumeSeekBarRotorLoopInfo)!!.id, volumeFragment)
        }
    }

    private fun updatePlayerProgress(progress: Float) {
        // Progress in percent mapped to degrees of a full turn
        val rotateAngle = progress.times(3.6f)
        // For example, 25 percent gives 90 degrees and 100 percent gives a full 360-degree turn.
        rotate(rotateAngle)
        // The same angle drives both the rotating layout and the pie fill, keeping them in step.
        view?.findViewById<CirclePieView?>(R.id.colorProgressBarBackdrop)?.setAngle(rotateAngle)
    }
}
