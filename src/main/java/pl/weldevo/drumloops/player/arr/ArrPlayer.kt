/*
 * Drives an IAudioPlayer through an arrangement of loops and republishes its state as LiveData:
 * state events, whole-arrangement progress, current-loop progress and the period index. Commands
 * start playback through playArrangementWithPlayer, but the playing flag changes only through the
 * audio player's play-state callback, which starts or stops progress polling. Whenever the polled
 * period index changes, the playback rate is recomputed for the loop at that index.
 * currentArrModel, isPlaying and isPaused are shared by all commands and go into every posted
 * state.
 */
package pl.weldevo.drumloops.player.arr

import androidx.lifecycle.MutableLiveData
import java.util.Timer
import java.util.TimerTask
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.player.DEFAULT_PLAYBACK_RATE
import pl.weldevo.drumloops.player.IAudioPlayer

class ArrPlayer(private val audioPlayer: IAudioPlayer) : IArrPlayer {
    init {
        audioPlayer.onPlayStateChangeListener = {
            onPlayStateChangeListener(it)
        }
    }

    private var currentArrModel: ArrangementModel? = null
    private var currentPosition = 0
    private var isPlaying = false
    /**
     * A cancelled Timer cannot be scheduled again, so startPollingProgress replaces this instance
     * each time.
     */
    private var timer: Timer = Timer()
    private var isPaused = true

    override val arrPlayerStateEvents: MutableLiveData<ArrPlayerStateModel> = MutableLiveData()

    override val arrComponentProgress: MutableLiveData<Float> = MutableLiveData(0f)
    override val playerProgressArr: MutableLiveData<Float> = MutableLiveData(0f)
    /**
     * Same LiveData instance as the audio player's, so zeros posted here reach its observers.
     */
    override val currentPeriod: MutableLiveData<Int> = audioPlayer.currentPeriod

    override fun releasePlayer() {
        audioPlayer.releasePlayer()
    }

    override fun changeCurrentPlayingLoopInArr(
        currentPosition: Int,
        arr: ArrangementModel,
        loopPaths: List<String>
    ) {
        // Asking for the first loop while idle starts the arrangement afresh; otherwise it
        // restarts when none is stored, the arrId differs or nothing plays, then jumps to the loop
        // if that index exists.
        if (currentPosition == 0 && !isPlaying) {
            currentArrModel = arr
            changePlayingArr(arr, loopPaths)
        } else {
            if (currentArrModel == null) {
                changePlayingArr(arr, loopPaths)
            } else if (currentArrModel!!.arrId != arr.arrId) {
                changePlayingArr(arr, loopPaths)
            }
            updateCurrentArr(arr)

            if (!isPlaying) {
                changePlayingArr(arr, loopPaths)
            }
            if (arr.loops.size > currentPosition) {
                audioPlayer.changeCurrentPlayingLoopInArr(currentPosition)
            }
        }
        this.currentPosition = currentPosition
        setProperlyPlayerRate(arr, currentPosition)
    }

    private fun changePlayingArr(model: ArrangementModel, list: List<String>) {
        playArrangementWithPlayer(model, list)
    }

    /**
     * Starts at -1 so the first poll always sees a new period and applies its rate.
     */
    private var lastPeriodIndex = -1
    /**
     * Non-positive rates, and NaN because it fails the comparison, fall back to the default rate.
     */
    private fun managePlayerRate(rate: Float) {
        if (rate > 0) {
            audioPlayer.setPlayRate(rate)
        } else {
            audioPlayer.setPlayRate(DEFAULT_PLAYBACK_RATE)
        }
    }

    private fun onPlayStateChangeListener(isPlaying: Boolean) {
        if (isPlaying) {
            startPollingProgress()
        } else {
            stopPollingProgress()
        }
        this.isPlaying = isPlaying
        // update play state

        currentArrModel?.let { updateArrState(it) }
    }

    private fun playArrangementWithPlayer(model: ArrangementModel, list: List<String>) {
        currentPeriod.postValue(0)
        isPaused = false
        audioPlayer.playArrangement(list, model.duration)

        updateArrState(model)
    }

    // Scales the playback rate so the loop's own tempo follows the arrangement tempo
    private fun setProperlyPlayerRate(model: ArrangementModel, position: Int) {
        val baseBpm: Float = model.baseBpm.toFloat()
        val currentBpm = model.currentBpm
        // Example: base 100, current 120 and loop base 90 give 1.2 / 0.9 ≈ 1.33; with
        // useDefaultBpm the rate is 1 / 0.9 ≈ 1.11. An out-of-range position leaves the rate
        // unchanged.
        var rate = if (model.useDefaultBpm) 1f else currentBpm / baseBpm
        if (model.loops.size > position) {
            val loopBaseBpm = model.loops[position].baseBpm
            val eqBPM = loopBaseBpm / baseBpm
            rate /= eqBPM
            managePlayerRate(rate)
        }
    }

    private fun startPollingProgress() {
        // Cancelling first stops repeated playing callbacks from stacking tasks; both tasks share
        // one timer thread, start after 250 ms and repeat every 100 ms.
        timer.cancel()
        timer = Timer()

        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                playerProgressArr.postValue(audioPlayer.currentArrPercentage)

                // The rate is reapplied only when the period index changes, not on every tick.
                if (lastPeriodIndex != audioPlayer.currentPeriodINTEGER) {
                    lastPeriodIndex = audioPlayer.currentPeriodINTEGER
                    currentArrModel?.let {
                        setProperlyPlayerRate(it, lastPeriodIndex)
                    }
                }
            }

        }, 250L, 100L
        )

        timer.scheduleAtFixedRate(object : TimerTask() {

            override fun run() {
                arrComponentProgress.postValue(audioPlayer.currentPositionPercentage)
            }

        }, 250L, 100L
        )
    }

    private fun stopPollingProgress() {
        timer.cancel()
    }

    private fun updateArrState(model: ArrangementModel) {
        arrPlayerStateEvents.postValue(ArrPlayerStateModel(isPlaying, isPaused, model))
    }

    override fun pauseResumeArr() {
        audioPlayer.pauseOrResumeArr().also {
            isPaused = it
        }
        // update play state

        currentArrModel?.let { updateArrState(it) }
    }

    override fun playArrangement(arr: ArrangementModel, paths: List<String>) {
        // Acts as a toggle: while playing it stops, and starts again only when a different
        // arrangement (by equality) was passed.
        if (isPlaying) {
            isPaused = true
            stopPlayingArr()
            if (currentArrModel != arr) {
                playArrangementWithPlayer(arr, paths)
            }
        } else {
            playArrangementWithPlayer(arr, paths)
        }
        currentArrModel = arr
    }

    override fun playLastArr() {
        if (currentArrModel != null) {
            playArrangement(currentArrModel!!, currentArrModel!!.providePaths())
        }
    }

    override fun stopPlayingArr() {
        // Resets the published progress and period; isPlaying changes only when the audio player
        // reports it.
        audioPlayer.stopPlaying()

        currentPeriod.postValue(0)
        playerProgressArr.postValue(0f)
        arrComponentProgress.postValue(0f)
    }

    override fun updateCurrentArr(arr: ArrangementModel) {

        currentArrModel = arr
        updateArrState(arr)

        // While idle the position returns to the first loop, so the rate is computed for that
        // loop.
        if (!isPlaying) {
            currentPosition = 0
        }
        setProperlyPlayerRate(arr, currentPosition)
    }
}
