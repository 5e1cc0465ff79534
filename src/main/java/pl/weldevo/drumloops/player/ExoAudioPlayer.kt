/*
 * Plays bundled sound assets through one lazily built ExoPlayer: a single loop, a single pass, a
 * promotion clip, or an arrangement of loops chained end to end and repeated. Public calls are
 * moved onto the main thread, then attach this listener, request audio focus and prepare a media
 * source. The focus handler decides whether playWhenReady turns on. Player callbacks report play
 * state to onPlayStateChangeListener and publish the current loop index, while automatic
 * transitions feed the running arrangement percentage.
 */
package pl.weldevo.drumloops.player

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import pl.weldevo.drumloops.R

private const val PERCENTS100 = 100f
const val DEFAULT_PLAYBACK_RATE = 1f
private const val ASSETS_URI_PREFIX = "file:///android_asset/sounds/"

class ExoAudioPlayer(
        private val applicationContext: Context
) : IAudioPlayer, Player.EventListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Index of the loop now playing in an arrangement; set directly on transitions and posted
     * after a manual jump.
     */
    override val currentPeriod = MutableLiveData<Int>()
    private var _player: ExoPlayer? = null
    private lateinit var dataSourceFactory: DataSource.Factory
    private lateinit var extractorsFactory: ExtractorsFactory
    /**
     * Builds the player on first use and again after releasePlayer clears it; this also fills the
     * lateinit factories, so player must be read before getLoopingMediaSource runs.
     */
    private val player: ExoPlayer
        get() = _player ?: initPlayer(applicationContext)
    private val audioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Playback wanted once focus allows it; a focus gain copies it into playWhenReady and a loss
     * refreshes it from playWhenReady.
     */
    private var shouldBePlaying = false
    /**
     * Gates onPlayerStateChanged so it reports playing and reapplies shouldBePlaying only while
     * focus is held.
     */
    private var audioFocusActive = false
    private var arrDuration: Long = 0L
    private var currentPercentage = 0f
    /**
     * Percentage covered by loops already finished, added to the live value once
     * shouldAddLastPercentage is set.
     */
    private var lastPercentage = 0f
    /**
     * Highest percentage polled within the current loop, carried into lastPercentage at the next
     * automatic transition.
     */
    private var tempLastPercentage = 0f
    private var shouldAddLastPercentage = false

    override var onPlayStateChangeListener: (isPlaying: Boolean) -> Unit = {}

    /**
     * The player lives on the main thread (2.14 checks it); calls from worker and timer threads are
     * handed over to it in order.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Runs inline on the main looper, otherwise posts, so callers on other threads return before
     * the block has run.
     */
    private fun onPlayerThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    override fun onLoadingChanged(isLoading: Boolean) {}
    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
    override fun onRepeatModeChanged(repeatMode: Int) {}
    override fun onSeekProcessed() {}
    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {}
    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {}

    override val currentArrPercentage: Float?
        get() =
            if (arrDuration <= 0) 0f
            else {
                // With arrDuration 8000 ms made of two 4000 ms loops, a poll near the end of loop
                // one gives 50, which becomes lastPercentage after the transition, so 2000 ms into
                // loop two this reads 25 + 50 = 75. Only the last value polled before the
                // transition is carried.
                currentPercentage = player.currentPosition * PERCENTS100 / arrDuration
                if (tempLastPercentage < currentPercentage) {
                    tempLastPercentage = currentPercentage
                }
                if (shouldAddLastPercentage) currentPercentage += lastPercentage
                currentPercentage
            }

    /**
     * Duration is unset or zero until the source is prepared, hence the guard; the result covers
     * only the current window.
     */
    override val currentPositionPercentage: Float
        get() =
            if (player.duration <= 0) 0f
            else player.currentPosition * PERCENTS100 / player.duration

    override val currentPeriodINTEGER: Int
        get() = player.currentWindowIndex

    private fun initPlayer(context: Context): ExoPlayer {
        val renderersFactory = DefaultRenderersFactory(context)
        val trackSelector = DefaultTrackSelector()
        val loadControl = DefaultLoadControl()
        // Positions are still read from the timer threads, as ExoPlayer before 2.12 allowed.
        val exoPlayer = SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector)
                .setLoadControl(loadControl).build().apply { setThrowsWhenUsingWrongThread(false) }
        val bandwidthMeter: DefaultBandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
        dataSourceFactory = DefaultDataSourceFactory(
                context,
                Util.getUserAgent(context, context.getString(R.string.app_name)),
                bandwidthMeter)
        extractorsFactory = DefaultExtractorsFactory()
        _player = exoPlayer
        return exoPlayer
    }

    /**
     * Each path becomes one non-repeating window, so window indices match list positions; the
     * outer LoopingMediaSource repeats the whole chain, returning to window 0 after the last.
     */
    private fun getConcatenateMediaSource(pathsList: List<String>): MediaSource {
        val concatenatingMediaSource = ConcatenatingMediaSource()
        for (i in pathsList.indices) {
            concatenatingMediaSource.addMediaSource(getLoopingMediaSource(pathsList[i]))
        }
        return LoopingMediaSource(concatenatingMediaSource)
    }

    private fun getLoopingMediaSource(songPath: String, loopMode : Boolean = false): MediaSource {
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(Uri.parse(ASSETS_URI_PREFIX + songPath))
        return if (!loopMode) mediaSource
        else LoopingMediaSource(mediaSource)
    }

    /**
     * Playback starts when the focus handler copies shouldBePlaying into playWhenReady.
     */
    override fun playInLoop(songPath: String) = onPlayerThread {
        shouldBePlaying = true
        player.addListener(this)
        tryToGetAudioFocus()
        player.prepare(getLoopingMediaSource(songPath, true))
    }

    /**
     * Without repetition, reaching the end reports not playing through STATE_ENDED.
     */
    override fun playOnce(songPath: String) = onPlayerThread {
        shouldBePlaying = true
        player.addListener(this)
        tryToGetAudioFocus()
        player.prepare(getLoopingMediaSource(songPath))
    }

    /**
     * Detaching this listener keeps state callbacks from overriding playWhenReady; with
     * shouldBePlaying false a focus gain leaves the player paused, so the last line starts it
     * regardless of focus.
     */
    override fun playPromotionLoop(songPath: String) {
        setPlayRate(DEFAULT_PLAYBACK_RATE)
        shouldBePlaying = false
        tryToGetAudioFocus()
        player.removeListener(this)
        player.prepare(getLoopingMediaSource(songPath))
        player.playWhenReady = true
    }

    /**
     * Returns the state before the toggle, so true means playback has just been paused.
     */
    override fun pauseOrResumeArr(): Boolean {
        val wasPlaying = player.playWhenReady
        shouldBePlaying = !wasPlaying
        player.playWhenReady = !wasPlaying
        return wasPlaying
    }

    /**
     * On the main thread stopPlaying runs inline, clearing lastPercentage and giving up focus
     * before focus is requested again.
     */
    override fun playArrangement(paths: List<String>, arrDuration: Long) = onPlayerThread {
        stopPlaying()
        this.arrDuration = arrDuration
        shouldBePlaying = true
        player.addListener(this)
        tryToGetAudioFocus()
        player.prepare(getConcatenateMediaSource(paths))
    }

    override fun stopPlaying() = onPlayerThread {
        lastPercentage = 0f
        onStopPlaying()
        player.stop()
    }

    /**
     * Picking a different loop seeks to its start; picking the one already playing stops playback.
     * Seek discontinuities are ignored below, so the percentage counters stay as they were.
     */
    override fun changeCurrentPlayingLoopInArr(currentPeriodPosition: Int) = onPlayerThread {
        if (currentPeriodPosition != player.currentWindowIndex) {
            player.seekToDefaultPosition(currentPeriodPosition)
            currentPeriod.postValue(currentPeriodPosition)
        } else stopPlaying()
    }

    /**
     * Not routed through onPlayerThread; any later read of player builds a fresh instance.
     */
    override fun releasePlayer() {
        shouldBePlaying = false
        audioManager.abandonAudioFocus(this)
        onPlayStateChangeListener(false)
        _player?.release()
        _player = null
    }

    override fun setPlayRate(newPlayRate: Float) = onPlayerThread {
        // Pitch stays at 1, so only speed follows the rate.
        player.playbackParameters = PlaybackParameters(newPlayRate, DEFAULT_PLAYBACK_RATE)
    }

    /**
     * Any non-ended state while focus is held reports playing and reapplies shouldBePlaying.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) {
            onPlayStateChangeListener(false)
        } else if (audioFocusActive) {
            onPlayStateChangeListener(true)
            player.playWhenReady = shouldBePlaying
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        onStopPlaying()
    }

    /**
     * Only automatic moves to the next window advance the arrangement counters.
     */
    override fun onPositionDiscontinuity(@Player.DiscontinuityReason reason: Int) {
        when (reason) {
            Player.DISCONTINUITY_REASON_SEEK -> return
            Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT -> return
            Player.DISCONTINUITY_REASON_INTERNAL -> return
            Player.DISCONTINUITY_REASON_AUTO_TRANSITION -> {
                shouldAddLastPercentage = true
                lastPercentage += tempLastPercentage
                tempLastPercentage = 0f
                currentPeriod.value = player.currentWindowIndex
                // Wrapping back to window 0 starts a new pass, so the accumulated percentage is
                // cleared.
                if (player.currentWindowIndex == 0) {
                    lastPercentage = 0f
                    shouldAddLastPercentage = false
                }
            }
        }
    }

    private fun onStopPlaying() {
        onPlayStateChangeListener(false)
        giveUpAudioFocus()
    }

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            // Ducking is handled as a full loss; the wanted state is saved so a later gain resumes
            // it.
            AudioManager.AUDIOFOCUS_LOSS,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                shouldBePlaying = player.playWhenReady
                audioFocusActive = false
                player.playWhenReady = false
                onPlayStateChangeListener(false)
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                audioFocusActive = true
                player.playWhenReady = shouldBePlaying
            }
        }
    }

    private fun tryToGetAudioFocus() {
        // Both outcomes go through onAudioFocusChange, so a denied request pauses exactly like a
        // loss.
        val result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        } else {
            onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        }
    }

    private fun giveUpAudioFocus() {
        // A granted abandon runs the loss path, pausing the player and keeping its previous
        // playWhenReady in shouldBePlaying.
        val result = audioManager.abandonAudioFocus(this)
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
    }
}
