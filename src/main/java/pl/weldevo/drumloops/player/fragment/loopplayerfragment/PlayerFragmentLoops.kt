/*
 * Shows the mini player for the current loop and passes its taps to the view model. On view
 * creation it calls stopArrPlayer, then observes state, progress and the play-click event on the
 * view lifecycle, and finally wires the play/stop tap once. Each state emission redraws the icons
 * and title and re-registers the favourite and background taps. Progress rotates the play/stop
 * container and fills the pie view, and a non-playing state resets both to zero. A play-click
 * event for a loop that is not free is handed to MainActivity.
 */
package pl.weldevo.drumloops.player.fragment.loopplayerfragment

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.ui.extensions.observeLiveData
import app.ui.extensions.safeNavigate
import com.bumptech.glide.Glide
import app.model.text.summary.loopSummary
import commons.app.ui.helpers.setFavouriteIcon
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.utils.customviews.CirclePieView

class PlayerFragmentLoops : Fragment(R.layout.player_loops) {


    private val viewModel: IPlayerLoopViewModel by viewModel<PlayerLoopViewModel>()

    /**
     * Null only when the fragment has no activity; a host of any other type would make the cast
     * throw.
     */
    private val mainActivity: MainActivity? get() = activity as MainActivity?

    private val textColor = context?.let {
        // Colour for the secondary part of the title; the parsed ARGB constant is used whenever no
        // context is available at initialisation.
        ContextCompat.getColor(it, R.color.white_alpha_54)
    } ?: Color.parseColor("#8AFFFFFF")

    private fun initFragment() {
        viewModel.stopArrPlayer()
        observePlayerState()
        viewModel.loopPlayerProgress.observe(viewLifecycleOwner) {
            updatePlayerProgress(it)
        }
        viewModel.onPlayLoopClick.observeLiveData(viewLifecycleOwner) {
            // Free loops are ignored here; only paid ones reach the activity.
            if (!it.isFree)
                mainActivity?.onPaidLoopClicked()
        }

    }

    private fun observePlayerState() {
        viewModel.loopPlayerState.observe(viewLifecycleOwner) { loopPlayerStateModel ->
            setOnFavouriteButtonClick()
            // Listeners are replaced on every emission, so the background tap always carries the
            // loop id from the latest state.
            setNavigateToLoopInfoFragmentClick(loopPlayerStateModel.currentLoopModel)
            setPlayStopButtonState(loopPlayerStateModel.isPlaying)
            setFavouriteButtonState(loopPlayerStateModel.currentLoopModel.isFavourite)
            loopPlayerStateModel.currentLoopModel.apply {
                // When both names match, only one is shown; otherwise nameGivenByUser "Groove" and
                // name "Rock 1" give "Groove • Rock 1".
                val text =
                    when (name) {
                        nameGivenByUser -> name
                        else -> nameGivenByUser + " • " + name
                    }
                val spannable = SpannableString(text)
                // The span starts right after nameGivenByUser, so in the example indexes 6 to 15
                // (" • Rock 1") are coloured; with equal names the range is empty and nothing is
                // coloured.
                spannable.setSpan(
                    ForegroundColorSpan(textColor), nameGivenByUser.length, text.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                setPlayerTexts(
                    nameText = spannable,
                    dataText = loopPlayerStateModel.currentLoopModel.loopSummary()
                )
            }
        }
    }

    private fun setFavouriteButtonState(isFavourite: Boolean) {
        requireView().findViewById<ImageView>(R.id.playerRightButton)
            .setFavouriteIcon(isFavourite, true)
    }

    private fun setNavigateToLoopInfoFragmentClick(loopModel: LoopModel) {
        requireView().findViewById<View>(R.id.backgroundPlayer).setOnClickListener {
            val bundle = Bundle()
            // The loop info destination reads the loop id under this key.
            bundle.putInt("loop_id_key", loopModel.loopId)
            safeNavigate(
                NavHostFragment.findNavController(this),
                R.id.action_loopsFragment_to_loopInfoFragment,
                bundle
            )
        }
    }

    private fun setOnFavouriteButtonClick() =
        requireView().findViewById<ImageView>(R.id.playerRightButton).setOnClickListener {
            viewModel.changeFavourite()
        }

    /**
     * Registered once from onViewCreated, unlike the other taps, because it needs no loop data and
     * always goes through the view model.
     */
    private fun setPlayStopButtonClick() =
        requireView().findViewById<ConstraintLayout>(R.id.circleProgressConstraintLayoutPlayer)
            .setOnClickListener {
                viewModel.playStopClickLoop()
            }


    private fun setPlayStopButtonState(isPlaying: Boolean) {
        // Both branches skip the icon load when the fragment has no context.
        if (isPlaying) {
            context?.let {
                Glide.with(it).load(R.drawable.icn_stop)
                    .into(requireView().findViewById<ImageView>(R.id.playPauseBntPlayer))
            }
            view?.findViewById<AppCompatTextView>(R.id.songTitleTxtViewPlayer)?.isSelected =
                true
        } else {
            context?.let {
                Glide.with(it).load(R.drawable.icn_play)
                    .into(requireView().findViewById<ImageView>(R.id.playPauseBntPlayer))
            }
            // A non-playing state resets the ring to 0 degrees at once instead of waiting for a
            // progress emission.
            updatePlayerProgress(0f)
        }
    }

    private fun setPlayerTexts(nameText: CharSequence, dataText: CharSequence) {
        requireView()
            .findViewById<AppCompatTextView>(R.id.songTitleTxtViewPlayer).text = nameText
        requireView()
            .findViewById<AppCompatTextView>(R.id.songDataTxtViewPlayer).text = dataText
    }


    private fun updatePlayerProgress(progress: Float) {
        // Progress in percent turned into degrees of a full circle
        val angle = progress * 3.6f
        // For example, 50 percent gives 180 degrees, turning the container half round; the
        // null-safe lookups make this a no-op without a view.
        view
            ?.findViewById<ConstraintLayout>(R.id.circleProgressConstraintLayoutPlayer)
            ?.rotation = angle
        view
            ?.findViewById<CirclePieView>(R.id.colorCirclePieViewPlayer)
            ?.setAngle(angle)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model's observers must be registered before the play/stop tap so the first tap
        // already has subscribers for its results.
        initFragment()
        setPlayStopButtonClick()
    }

}
