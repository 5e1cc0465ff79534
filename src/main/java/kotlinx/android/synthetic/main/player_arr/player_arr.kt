// Stand-in for what the Kotlin Android Extensions plugin generates from layout/player_arr.xml (the plugin does not load in this build).
package kotlinx.android.synthetic.main.player_arr

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import pl.weldevo.drumloops.R

/**
 * Each getter looks the view up through requireView on every read, which throws when the fragment
 * has no view.
 */
val Fragment.songTitleTxtViewPlayer: TextView get() = requireView().findViewById(R.id.songTitleTxtViewPlayer)
val Fragment.songDataTxtViewPlayer: TextView get() = requireView().findViewById(R.id.songDataTxtViewPlayer)
val Fragment.playStopCirclePlayer: View get() = requireView().findViewById(R.id.playStopCirclePlayer)
val Fragment.playStopBtnPlayer: View get() = requireView().findViewById(R.id.playStopBtnPlayer)
/**
 * The view under this id must be an ImageView or a subclass, or the read fails at the cast.
 */
val Fragment.playPauseBntPlayer: ImageView get() = requireView().findViewById(R.id.playPauseBntPlayer)
