/*
 * Binds the volume seek bar, two step buttons and a speaker icon to a view model shared with the
 * activity. The bar's listener animates the icon, writes currentVolume and sets the music stream
 * volume, while the step buttons and the speaker toggle only move the bar's progress. Changes to
 * currentVolume flow back into the bar through an observer. The speaker flag and the view model's
 * lastVolume carry state from one call to the next.
 */
package pl.weldevo.drumloops.seekbars

import android.graphics.drawable.Animatable
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import app.touch.setTouchTint
import app.util.livedata.SeekBarProgressListener
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.volume.VolumeSharedViewModel

class VolumeSeekBarFragment : Fragment(R.layout.seekbar_volume) {

    private val volumeSharedVM: VolumeSharedViewModel by sharedViewModel()

    /**
     * True while the icon shows or is heading to the muted state, so the mute-to-speaker animation
     * plays once on leaving 0: 0→1 animates, but 1→2 does not. It starts true, so the first
     * non-zero volume also animates.
     */
    private var shouldAnimateSpeaker: Boolean = true

    private fun setVolumeSeekBar() {
        val volumeSeekBar = requireView().findViewById<SeekBar>(R.id.volumeSeekBar)
        volumeSeekBar.setPadding(0, 0, 0, 0)
        manageVolumeSeekBar()
        decreaseVolumeButtonClick()
        increaseVolumeButtonClick()
        onSpeakerClick()
    }

    private fun manageVolumeSeekBar() {
        val volumeSeekBar = requireView().findViewById<SeekBar>(R.id.volumeSeekBar)
        // Set before the listener is attached, so later progress values are clamped to this range.
        volumeSeekBar.max = volumeSharedVM.max
        // Shows the icon for the bar's starting progress before any change arrives.
        animateSpeakerIcon(requireView().findViewById<SeekBar>(R.id.volumeSeekBar).progress)
        requireView().findViewById<SeekBar>(R.id.volumeSeekBar)
            .setOnSeekBarChangeListener(SeekBarProgressListener { volume ->
                animateSpeakerIcon(volume)
                volumeSharedVM.currentVolume.value = volume
                volumeSharedVM.audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
            })
        // Values written to currentVolume by other code move the bar. The bar's own listener
        // writes the same value back here.
        volumeSharedVM.currentVolume.observe(viewLifecycleOwner, { volume ->
            requireView().findViewById<SeekBar>(R.id.volumeSeekBar).progress = volume
        })
    }

    private fun animateSpeakerIcon(currentVolume: Int) {
        if (currentVolume == 0) {
            shouldAnimateSpeaker = true
            activity?.let { activity ->
                requireView().findViewById<ImageView>(R.id.speakerIconVolumeSeekBar).run {
                    setImageDrawable(
                        resources.getDrawable(
                            R.drawable.anim_vd_speaker_to_mute,
                            activity.theme
                        )
                    )
                    ((drawable) as Animatable).start()
                }
            }
        } else {//only animate if shouldAnimateSpeaker is set to true-this way we avoid animating the speaker icon when volume is e.q. 10 and user is moving the slide to vol:11
            if (shouldAnimateSpeaker) {
                activity?.let { activity ->
                    requireView().findViewById<ImageView>(R.id.speakerIconVolumeSeekBar).run {
                        setImageDrawable(
                            resources.getDrawable(
                                R.drawable.anim_vd_mute_to_speaker,
                                activity.theme
                            )
                        )
                        ((drawable) as Animatable).start()
                    }
                }
            }
            shouldAnimateSpeaker = false
        }

    }

    private fun decreaseVolumeButtonClick() {
        val decreaseVolumeButtonImageView = requireView().findViewById<ImageView>(R.id.decreaseVolumeButtonImageView)
        setTouchTint(decreaseVolumeButtonImageView, { changeVolume(-1) }, R.color.dialog_accent)
    }

    private fun increaseVolumeButtonClick() {
        val increaseVolumeButtonImageView = requireView().findViewById<ImageView>(R.id.increaseVolumeButtonImageView)
        setTouchTint(increaseVolumeButtonImageView, { changeVolume(1) }, R.color.dialog_accent)
    }

    private fun changeVolume(by: Int) {
        requireView().findViewById<SeekBar>(R.id.volumeSeekBar).run {
            // ProgressBar clamps progress to 0..max, so taps at either end leave the bar where it
            // is.
            progress += by
        }
    }

    private fun onSpeakerClick() {

        requireView().findViewById<ImageView>(R.id.speakerIconVolumeSeekBar).setOnClickListener {
            // Toggles mute: from 0 it restores lastVolume, otherwise it drops to 0, and the volume
            // before the click is saved either way. For example, at 7 a click gives 0 with
            // lastVolume 7, and the next click gives 7 with lastVolume 0. If lastVolume is 0 while
            // muted, the bar stays at 0.
            val lastVolume = volumeSharedVM.lastVolume
            val currentVolume = requireView().findViewById<SeekBar>(R.id.volumeSeekBar).progress
            if (currentVolume == 0) {
                requireView().findViewById<SeekBar>(R.id.volumeSeekBar).progress = lastVolume
            } else {
                requireView().findViewById<SeekBar>(R.id.volumeSeekBar).progress = 0
            }
            volumeSharedVM.lastVolume = currentVolume
        }
    }

    /**
     * Wiring runs here because every step looks its views up through requireView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setVolumeSeekBar()
    }

}
