// Stand-in for what the Kotlin Android Extensions plugin generates from layout/seekbar_bpm.xml (the plugin does not load in this build).
package kotlinx.android.synthetic.main.seekbar_bpm

import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import pl.weldevo.drumloops.R

/**
 * A platform SeekBar; each read searches the fragment's view anew through requireView, which
 * throws before the view exists or after it is destroyed.
 */
val Fragment.bpmSeekBar: SeekBar get() = requireView().findViewById(R.id.bpmSeekBar)
val Fragment.bpmIconSeekBar: View get() = requireView().findViewById(R.id.bpmIconSeekBar)
/**
 * The two step buttons are ImageViews and the label below is a TextView; each id must hold a view
 * of that class or the read fails at the cast.
 */
val Fragment.increaseBpmButtonImageView: ImageView get() = requireView().findViewById(R.id.increaseBpmButtonImageView)
val Fragment.decreaseBpmButtonImageView: ImageView get() = requireView().findViewById(R.id.decreaseBpmButtonImageView)
val Fragment.bpmSeekBarTextView: TextView get() = requireView().findViewById(R.id.bpmSeekBarTextView)
val Fragment.tapTempoIconSeekBar: View get() = requireView().findViewById(R.id.tapTempoIconSeekBar)
