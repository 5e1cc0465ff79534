/*
 * Adapts one Int lambda to the three-method seek bar listener, so progress set by setProgress also
 * reaches it; touch start and stop are no-ops.
 */
package app.util.livedata

import android.widget.SeekBar

/** Hands on every change of the progress, by the user or by the code. */
class SeekBarProgressListener(private val onProgress: (Int) -> Unit) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = onProgress(progress)
    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
