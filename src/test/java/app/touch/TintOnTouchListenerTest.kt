/*
 * Opens the tap tempo dialog from the loops screen's BPM fragment on a phone configuration, then
 * sends a raw touch down and up to its button: down must set a multiply colour filter with the
 * dialog accent colour, and up must remove it.
 */
package app.touch

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.player.AppDriver
import pl.weldevo.drumloops.player.settle

/** The tap tempo dialog's button, tinted while it is pressed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppDriver.PHONE)
class TintOnTouchListenerTest {
    private var app: AppDriver? = null

    @After
    fun stop() = AppDriver.end { app }

    @Test
    fun pressTintsAndReleaseClears() {
        val app = AppDriver().also { app = it }
        app.toLoops()
        val bpm = app.childOf(app.screen(), R.id.bpmSeekBarRotorFragmentLoops)
        bpm.requireView().findViewById<View>(R.id.tapTempoIconSeekBar).performClick()
        settle()
        val tap = app.dialog(bpm, "tap_tempo").requireView().findViewById<ImageView>(R.id.tapTempButtonDialog)

        val now = SystemClock.uptimeMillis()
        // Touch events go through dispatchTouchEvent rather than performClick, so the touch
        // listener sees separate down and up actions.
        tap.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        val accent = ContextCompat.getColor(app.activity, R.color.dialog_accent)
        assertEquals(PorterDuffColorFilter(accent, PorterDuff.Mode.MULTIPLY), tap.colorFilter)
        tap.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 1f, 1f, 0))
        // Up clears the filter rather than setting a neutral one.
        assertNull(tap.colorFilter)
    }
}
