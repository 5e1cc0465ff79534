// Stand-in for MultiSlider.OnTrackingChangeListener and MultiSlider.setOnTrackingChangeListener of
// multislider 1.3, which is not served (1.2, the served version, has no tracking listener). The
// slider's own touch handling is left to it; this only reports the start and the end of a drag.
package io.apptik.widget

import android.view.MotionEvent
import kotlin.math.abs

interface OnTrackingChangeListener {
    fun onStartTrackingTouch(multiSlider: MultiSlider, thumb: MultiSlider.Thumb, value: Int)
    fun onStopTrackingTouch(multiSlider: MultiSlider, thumb: MultiSlider.Thumb, value: Int)
}

/**
 * Uses the view's single OnTouchListener, so a later setOnTouchListener call ends these reports,
 * unlike the library's own listener.
 */
fun MultiSlider.setOnTrackingChangeListener(listener: OnTrackingChangeListener) =
    setOnTouchListener { _, event ->
        // The thumb under the finger: the one whose drawable is nearest to it.
        val thumb = (0 until 2).map { getThumb(it) }.minByOrNull { abs(it.thumb.bounds.exactCenterX() - event.x) }!!
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> listener.onStartTrackingTouch(this, thumb, thumb.value)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> listener.onStopTrackingTouch(this, thumb, thumb.value)
        }
        false
    }
