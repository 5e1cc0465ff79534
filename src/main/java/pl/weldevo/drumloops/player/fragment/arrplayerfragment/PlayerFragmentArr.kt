/*
 * Renders the arrangement player bar from the view model's pair of player state and period index.
 * Each emission updates the title and summary texts, the look of both buttons and their click
 * handlers. Handlers are rebound on every emission, so each acts on the playing flag of the latest
 * state. Each emission also hands its arrangement back to the view model, which a later play click
 * then uses.
 */
package pl.weldevo.drumloops.player.fragment.arrplayerfragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.model.text.summary.arrangementSummary
import kotlinx.android.synthetic.main.player_arr.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.weldevo.drumloops.R

class PlayerFragmentArr : Fragment(R.layout.player_arr) {

    private val viewModel: IPlayerArrViewModel by viewModel<PlayerArrViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onArrCompositionMode()
    }

    private fun onArrCompositionMode() {
        viewModel.arrComponentsState.observe(viewLifecycleOwner) {
            val (playerState, currentLoopPosition) = it

            // Emissions without a player state are skipped.
            if (playerState == null) return@observe


            // Texts change only when the period index points at an existing loop; with 3 loops,
            // index 3 leaves the old texts.
            if (playerState.currentArr.loops.size > currentLoopPosition) {

                setPlayerTexts(
                    playerState.currentArr.name,
                    playerState.currentArr.arrangementSummary()
                )
            }

            setResumePauseButtonState(playerState.isPaused)
            setPlayStopButtonState(playerState.isPlaying)
            // While stopped the play/pause button starts the arrangement; while playing it toggles
            // pause.
            setResumePauseButtonClick(playerState.isPlaying)


            viewModel.updateCurrentArr(playerState.currentArr)
        }
    }

    private fun setPlayStopButtonState(isPlaying: Boolean) {
        // The stop control is active only while playing; when stopped it is dimmed to half alpha,
        // its click does nothing and the play/pause icon is forced to play.
        if (isPlaying) {
            songTitleTxtViewPlayer?.run {
                isSelected = true
            }
            playStopCirclePlayer.alpha = 1f
            playStopBtnPlayer.alpha = 1f
            playStopCirclePlayer.setOnClickListener {
                viewModel.stopArrPlayer()
            }
        } else {
            playStopCirclePlayer.alpha = .5f
            playStopBtnPlayer.alpha = .5f
            playStopCirclePlayer.setOnClickListener {}
            playPauseBntPlayer.setImageResource(R.drawable.icn_play)
        }
    }

    private fun setPlayerTexts(title: CharSequence, info: CharSequence) {
        songTitleTxtViewPlayer.text = title
        songDataTxtViewPlayer.text = info
    }

    private fun setResumePauseButtonClick(isPlaying: Boolean) {
        playPauseBntPlayer.setOnClickListener {
            if (!isPlaying) {
                viewModel.playStopClickArrangement()
            } else {
                viewModel.pauseOrResumeArr()
            }
        }
    }

    private fun setResumePauseButtonState(isPaused: Boolean) {
        if (isPaused) {
            playPauseBntPlayer.setImageResource(R.drawable.icn_play)
        } else {
            playPauseBntPlayer.setImageResource(R.drawable.icn_pause_arrangement)
        }
    }
}
