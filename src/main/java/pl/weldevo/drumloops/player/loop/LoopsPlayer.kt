/*
 * Wraps an audio player to play loops, keeping one current loop and a playing flag. The audio
 * player's play-state callback, registered at construction, is the only place that sets the flag.
 * That callback starts or stops a timer that posts progress, then posts a state snapshot for the
 * current loop. Public calls pick the current loop, apply its playback rate and ask the audio
 * player to play or stop, so state events arrive through that callback.
 */
package pl.weldevo.drumloops.player.loop

import androidx.lifecycle.MutableLiveData
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.player.DEFAULT_PLAYBACK_RATE
import pl.weldevo.drumloops.player.IAudioPlayer
import java.util.Timer
import java.util.TimerTask

class LoopsPlayer constructor(
        private val audioPlayer: IAudioPlayer
) : ILoopsPlayer {

    private var timer = Timer()

    override val loopPlayerStateEvents = MutableLiveData<LoopPlayerStateModel>()
    override val playerProgressLoop = MutableLiveData<Float>(0f)

    private var isPlaying = false
    private var currentLoopModel: LoopModel? = null

    init {
        audioPlayer.onPlayStateChangeListener = ::onPlayStateChangeListener
    }

    //region internal stuf
    private fun managePlayerRate(useDefault: Boolean, rate: Float) {
        if (useDefault) {
            audioPlayer.setPlayRate(DEFAULT_PLAYBACK_RATE)
        } else {
            audioPlayer.setPlayRate(rate)
        }
    }

    private fun onPlayStateChangeListener(isPlaying: Boolean) {
        if (isPlaying) {
            startPollingProgress()
        } else {
            stopPollingProgress()
        }

        this.isPlaying = isPlaying
        // No state event is posted until some loop has been made current.
        currentLoopModel?.run(::updateState)
    }

    private fun play(model: LoopModel) {
        // Free loops repeat at their chosen rate; other loops play once, and no rate is set here
        // for them.
        if (model.isFree) {
            managePlayerRate(model.useDefaultBpm, model.playBackRate)
            playInLoop(model)
        } else {
            playJustOneTime(model)
        }
    }

    private fun playInLoop(model: LoopModel) {
        audioPlayer.playInLoop(model.loopPath)
    }

    private fun playJustOneTime(model: LoopModel) {
        audioPlayer.playOnce(model.loopPath)
    }

    private fun playNewLoop(currentLoopModel: LoopModel) {
        if (isPlaying) {
            stopPlayingLoop()
        }
        this.currentLoopModel = currentLoopModel

        updateCurrentLoop(currentLoopModel)
        play(currentLoopModel)
    }

    private fun startPollingProgress() {
        // A cancelled Timer cannot be scheduled again, so each start replaces it. After 250 ms it
        // posts progress every 100 ms from the timer thread, which is why it uses postValue.
        timer.cancel()
        timer = Timer()
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                playerProgressLoop.postValue(audioPlayer.currentPositionPercentage)
            }
        }, 250, 100)
    }

    private fun stopPollingProgress() {
        timer.cancel()
    }

    private fun updateState(model: LoopModel) {
        loopPlayerStateEvents.postValue(LoopPlayerStateModel(isPlaying, model))
    }
    //endregion

    //region ILoopsPlayer
    override fun playLastLoop() {
        currentLoopModel?.run(::play)
    }

    override fun playPromotionLoopOnce(pathToSound: String) {
        audioPlayer.playPromotionLoop("$pathToSound.ogg")
    }

    override fun playStopClick(loop: LoopModel): Boolean {
        // Loops are matched by name: a different name starts the new loop, and the same name
        // toggles it. Returns false only when this call stopped playback.
        if (currentLoopModel?.name != loop.name) {
            playNewLoop(loop)
        } else {
            if (isPlaying) {
                stopPlayingLoop()
                return false
            } else {
                this.currentLoopModel?.let(::play)
            }
        }
        return true
    }

    override fun releasePlayer() {
        audioPlayer.releasePlayer()
    }

    override fun setCurrentLoop(currentLoop: LoopModel) {
        this.currentLoopModel = currentLoop
        updateState(currentLoop)
    }

    override fun stopPlayingLoop() {
        audioPlayer.stopPlaying()
        // The playing flag is left to the audio player's callback; only the progress is reset to 0
        // here.
        playerProgressLoop.postValue(0f)
    }

    override fun updateCurrentLoop(loop: LoopModel) {
        currentLoopModel = loop
        managePlayerRate(loop.useDefaultBpm, loop.playBackRate)
        updateState(loop)
    }

    override fun updateCurrentLoopAndPlayIt(loopModel: LoopModel) {
        setCurrentLoop(loopModel)
        playNewLoop(loopModel)
    }

    override fun updateCurrentLoopForNotification(loop: LoopModel) {
        // Loops are matched by id here. A match refreshes the stored loop and its state event
        // without changing the rate or playback.
        if (loop.id == currentLoopModel?.id) {
            currentLoopModel = loop
            updateState(loop)
        }
    }
    //endregion
}
