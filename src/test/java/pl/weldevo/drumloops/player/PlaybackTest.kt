/*
 * Drives loop playback from the loops screen under Robolectric. Each action is checked in up to
 * three places: the bytes the player writes to the shadowed AudioTrack, the player engine's state
 * and parameters, and the current loop kept in ILoopsRepository. start registers a byte counter
 * before the app is built and waits for the loop tiles, so every test can tap a tile at once; stop
 * removes the counter again. The tempo checks rest on one relation: the engine's speed is the BPM
 * divided by 120, so 150 BPM plays at 1.25.
 */
package pl.weldevo.drumloops.player

import android.content.Context
import android.content.Intent
import android.app.NotificationManager
import android.app.PendingIntent
import android.media.AudioManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.loops.BaseLoopsAdapter
import pl.weldevo.drumloops.loops.LoopsFragment
import pl.weldevo.drumloops.database.io
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository

/** The loop player, tempo, tap tempo, volume and the playback notification, from the loops screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppDriver.PHONE)
class PlaybackTest {
    /**
     * Set in start. If the AppDriver constructor throws, this stays unset, and stop's
     * isInitialized check passes null to end instead of raising an uninitialized-property error.
     */
    private lateinit var app: AppDriver
    /** Bytes of sound the player has handed to the audio device. */
    private var soundBytes = 0L
    /**
     * Adds the length of every chunk written. The total therefore grows with data handed to the
     * device, not with time played, and it is never reset within a test.
     */
    private val soundListener = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ -> soundBytes += data.size }

    @Before
    fun start() {
        // The listener goes on ShadowAudioTrack's static list before the app exists, so the app's
        // first writes are counted; stop takes it off again.
        ShadowAudioTrack.addAudioDataListener(soundListener)
        app = AppDriver()
        app.toLoops()
        waitFor("the loops") { loopsAdapter().itemCount > 0 }
    }

    @After
    fun stop() {
        ShadowAudioTrack.removeAudioDataListener(soundListener)
        AppDriver.end { if (::app.isInitialized) app else null }
    }

    private fun loopsAdapter() = app.view<RecyclerView>(R.id.loopsRecyclerLoopsFragment).adapter as BaseLoopsAdapter<*>

    /** Taps the play circle of the loop's tile. */
    private fun playStop(name: String) {
        app.loopTile(name).findViewById<View>(R.id.circleProgressBarLayoutItemLoop).performClick()
        settle()
    }

    private fun isPlaying() = app.loopsPlayerState()?.isPlaying == true

    /** The play/stop icon on the loop's tile. */
    private fun tileIcon(name: String) =
        shadowOf(app.loopTile(name).findViewById<ImageView>(R.id.playPauseButtonItemLoopRecycler).drawable).createdFromResId

    /**
     * The !! turns a missing current loop into an exception rather than a false condition.
     */
    private fun storedLoop() = io { app.get<ILoopsRepository>().getCurrentLoop()!! }

    /** One pass of a 2 s, 11025 Hz, 16-bit mono loop. */
    private val onePass = 44_100L

    @Test
    fun freeLoopPlaysLoopedUntilStopped() {
        playStop("Rock Basic")
        // More than 132,300 bytes means a fourth pass has begun, which a loop played only once
        // never reaches.
        waitFor("three passes of the loop") { soundBytes > 3 * onePass }
        assertTrue(isPlaying())
        assertEquals("Rock Basic", app.loopsPlayerState()!!.currentLoopModel.name)
        waitFor("the tile to show stop") { tileIcon("Rock Basic") == R.drawable.icn_stop }

        playStop("Rock Basic")
        waitFor("the loop to stop") { !isPlaying() }
        waitFor("the tile to show play") { tileIcon("Rock Basic") == R.drawable.icn_play }
        // The count is taken only after the stop is confirmed, and then time is let pass: any
        // further write would change it.
        val stoppedAt = soundBytes
        settle(10)
        assertEquals(stoppedAt, soundBytes)
    }

    @Test
    fun lockedLoopPlaysOnce() {
        playStop("Jazz Waltz")
        // soundBytes > 0 keeps a player that never started from passing as one that ended.
        // STATE_ENDED is ExoPlayer's state once playback has run to its end.
        waitFor("the preview to end") { soundBytes > 0 && !isPlaying() && app.loopsEngine().playbackState == com.google.android.exoplayer2.Player.STATE_ENDED }
        settle(10)
        // The window is 22,050 to 66,150 bytes. Buffering may stray from one exact pass, but a
        // second pass would reach 88,200.
        assertTrue("one pass, not more: $soundBytes", soundBytes in onePass / 2..onePass * 3 / 2)
    }

    @Test
    fun tempoChangeSetsTheRateAndIsStored() {
        playStop("Rock Basic")
        waitFor("the loop stored as current") { storedLoop().name == "Rock Basic" }
        val bpm = app.childOf(app.screen(), R.id.bpmSeekBarRotorFragmentLoops)
        // The user drags the tempo bar to three quarters of its range: base/2 + progress BPM.
        val bar = bpm.requireView().findViewById<SeekBar>(R.id.bpmSeekBar)
        // A DOWN and an UP are sent at 75 % of the bar's width, on its mid-line; the SeekBar sets
        // its progress from where it is touched.
        val now = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, it, bar.width * 0.75f, bar.height / 2f, 0))
        }
        settle()
        // The 60 is the base/2 of the comment above. The range asks only that the tempo rose above
        // 120 and stayed at or below 180.
        val expected = 60 + bar.progress
        assertTrue("moved off the base tempo: $expected", expected in 121..180)
        waitFor("the stored tempo") { storedLoop().currentBpm == expected }
        assertEquals(false, storedLoop().useDefaultBpm)
        // This is an exact float comparison: for example, 150 BPM must give exactly 150 / 120f =
        // 1.25f.
        waitFor("the player's rate") { app.loopsEngine().playbackParameters.speed == expected / 120f }
        assertEquals(expected.toString(), bpm.requireView().findViewById<TextView>(R.id.bpmSeekBarTextView).text.toString())

        // One press of + or - (press and release) is one step, and reaches the player and the store.
        for ((button, step) in listOf(R.id.increaseBpmButtonImageView to expected + 1, R.id.decreaseBpmButtonImageView to expected)) {
            // The steps add up: + takes the tempo to expected + 1, then - brings it back to
            // expected, so the order of the pairs in the list matters.
            app.press(bpm.requireView().findViewById(button))
            waitFor("the player's rate") { app.loopsEngine().playbackParameters.speed == step / 120f }
            assertEquals(step, storedLoop().currentBpm)
            assertEquals(step.toString(), bpm.requireView().findViewById<TextView>(R.id.bpmSeekBarTextView).text.toString())
        }
    }

    @Test
    fun tapTempoGivesTheBpmOfTheTaps() {
        playStop("Rock Basic")
        waitFor("the loop stored as current") { storedLoop().name == "Rock Basic" }
        val bpm = app.childOf(app.screen(), R.id.bpmSeekBarRotorFragmentLoops)
        bpm.requireView().findViewById<View>(R.id.tapTempoIconSeekBar).performClick()
        settle()
        val tap = app.dialog(bpm, "tap_tempo").requireView().findViewById<ImageView>(R.id.tapTempButtonDialog)
        val before = storedLoop().currentBpm
        tap.performClick()
        settle()
        // The first tap only starts the timing: the tempo stays as it was.
        assertEquals(before, storedLoop().currentBpm)
        // Two more taps 400 ms apart give 60,000 / 400 = 150 BPM. Click handling can only lengthen
        // the real intervals, so the accepted window lies at and below 150.
        repeat(2) {
            Thread.sleep(400)
            tap.performClick()
        }
        waitFor("the tapped tempo") { storedLoop().currentBpm in 140..150 }
        val tapped = storedLoop().currentBpm
        assertEquals(tapped.toString(), app.dialog(bpm, "tap_tempo").requireView().findViewById<TextView>(R.id.tapTempoCurrentBpmDialog).text.toString())
        waitFor("the player's rate") { app.loopsEngine().playbackParameters.speed == tapped / 120f }
    }

    @Test
    fun aRotationAsTheTapTempoDialogOpensLeavesItClosed() {
        app.childOf(app.screen(), R.id.bpmSeekBarRotorFragmentLoops).requireView().findViewById<View>(R.id.tapTempoIconSeekBar).performClick()
        // The device rotates before the dialog has come up.
        app.controller.recreate()
        settle()
        // The fragment is looked up again because recreate replaces the activity and its
        // fragments; no tap_tempo fragment may come back with them.
        assertNull(app.childOf(app.screen(), R.id.bpmSeekBarRotorFragmentLoops).childFragmentManager.findFragmentByTag("tap_tempo"))
    }

    @Test
    fun volumeButtonsAndMuteChangeTheMusicStream() {
        val audio = app.activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val volume = app.childOf(app.screen(), R.id.volumeSeekBarRotorFragmentLoops).requireView()
        val start = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
        app.press(volume.findViewById(R.id.increaseVolumeButtonImageView))
        assertEquals(start + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        app.press(volume.findViewById(R.id.decreaseVolumeButtonImageView))
        assertEquals(start, audio.getStreamVolume(AudioManager.STREAM_MUSIC))

        // The speaker icon mutes the stream to 0. A second tap restores the volume from before the
        // mute, not a fixed level.
        volume.findViewById<View>(R.id.speakerIconVolumeSeekBar).performClick()
        settle()
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        volume.findViewById<View>(R.id.speakerIconVolumeSeekBar).performClick()
        settle()
        assertEquals(start, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun notificationStopActionStopsPlayback() {
        val context = app.activity.application
        playStop("Rock Basic")
        waitFor("the loop to play") { isPlaying() }
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(11)
        assertNotNull(notification)
        val stopIntent = Intent(context, PlayerService::class.java).setAction(STOP_ACTION_LOOP)
        // FLAG_NO_CREATE gives null unless a matching PendingIntent already exists. A non-null
        // result therefore means the app made one with STOP_CODE for this service and action.
        val stop = PendingIntent.getService(context, STOP_CODE, stopIntent, PendingIntent.FLAG_NO_CREATE)
        assertNotNull("the notification's stop button", stop)

        stop.send()
        // Under Robolectric, send() only records a service start. The started intents are drained
        // until the stop one; the sequence ends at null, so first throws if none came.
        val command = generateSequence { shadowOf(context).nextStartedService }.first { it.action == STOP_ACTION_LOOP }
        app.service.withIntent(command).startCommand(0, 2)
        waitFor("playback to stop") { !isPlaying() }
    }
}
