/*
 * The lambda form never clashes with the SeekBar member: that listener has three methods, so a
 * lambda cannot convert to it and this extension is chosen; it replaces any listener set before.
 */
package common.ui.seekbar

import android.widget.SeekBar

/** Hands on the progress the user moves the bar to; progress set by the code is not handed on. */
fun SeekBar.setOnSeekBarChangeListener(onUserProgress: (Int) -> Unit) =
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) onUserProgress(progress)
        }
        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    })
