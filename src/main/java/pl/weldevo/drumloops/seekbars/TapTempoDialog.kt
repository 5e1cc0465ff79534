package pl.weldevo.drumloops.seekbars

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.touch.TintOnTouchListener
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.utils.CustomDialogFragment
import kotlin.math.min

/**
 * Tap timing, the clamped tempo and the tap count live only in this instance; defaultTempo is set
 * by newInstance after construction. The system recreates it with no callback.
 */
class TapTempoDialog(private val onTapClick: (Int) -> Unit = {}) : CustomDialogFragment() {
    private var tempo: Int = 0
    private var lastTapTime: Long = 0
    private var defaultTempo: Int = 0
    private var tapCounter: Int = 0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_tap_tempo, container, false)
    }

    companion object {
        fun newInstance(onTapClick: (Int) -> Unit, defaultTempo: Int): TapTempoDialog {
            return TapTempoDialog(onTapClick = onTapClick).apply {
                this.defaultTempo = defaultTempo
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tapTempoButton = requireNotNull(getView()).findViewById<ImageView>(R.id.tapTempButtonDialog)
        tapTempoButton.setOnTouchListener(TintOnTouchListener(R.color.dialog_accent, tapTempoButton))
        // The first tap only starts the timing, so only later taps hand a tempo back.
        tapTempoButton.setOnClickListener { tapClick().let { if (tapCounter > 1) onTapClick(it) } }
    }

    /**
     * Each tap returns a tempo clamped to defaultTempo ± defaultTempo/2. For 121 the interval is
     * 60, giving 61..181.
     */
    private fun tapClick(): Int {
        val interval =
            defaultTempo/2 //can differ slightly on two sides because default tempo can be an odd number
        val minTempo = defaultTempo - interval
        val maxTempo = defaultTempo + interval

        val currentTime: Long = System.currentTimeMillis()
        val msElapsed = currentTime - lastTapTime
        // Two taps in the same millisecond would divide by zero. Such a tap keeps lastTapTime and
        // returns defaultTempo.
        if (msElapsed != 0L) {
            lastTapTime = currentTime
            // 500 ms between taps gives 60000 / 500 = 120 BPM.
            val tappedTempo = (60000 / msElapsed).toInt()
            tempo = min(tappedTempo, maxTempo)
            if (tappedTempo < minTempo) {
                tempo = minTempo
            }
            // The first tap is measured from lastTapTime 0, so its tempo is meaningless and is
            // neither shown nor handed back.
            if (tapCounter != 0) {
                requireView().findViewById<TextView>(R.id.tapTempoCurrentBpmDialog).text =
                    tempo.toString()
                tapCounter++
            } else tapCounter++
            return tempo
        }
        return defaultTempo
    }
}
