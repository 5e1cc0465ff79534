// Stand-in for what the Kotlin Android Extensions plugin generates from layout/item_arrangement_component.xml (the plugin does not load in this build).
package kotlinx.android.synthetic.main.item_arrangement_component.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.weldevo.drumloops.R

/**
 * Each getter runs findViewById over the receiver and its descendants on every read, so binding a
 * list item repeats the search for every property read; keep the result in a local when it is used
 * more than once.
 */
val View.colorProgressBarItemArrComponent: View get() = findViewById(R.id.colorProgressBarItemArrComponent)
val View.layoutToRotateItemArrComponent: View get() = findViewById(R.id.layoutToRotateItemArrComponent)
val View.backgroundItemArrComponent: ImageView get() = findViewById(R.id.backgroundItemArrComponent)
val View.playPauseButtonItemArrComponent: ImageView get() = findViewById(R.id.playPauseButtonItemArrComponent)
val View.moreItemArrComponent: ImageView get() = findViewById(R.id.moreItemArrComponent)
val View.circleProgressBarWhiteBackground: ImageView get() = findViewById(R.id.circleProgressBarWhiteBackground)
val View.loopDataLoopItemTextView: TextView get() = findViewById(R.id.loopDataLoopItemTextView)
val View.consistOfArrComponentItem: TextView get() = findViewById(R.id.consistOfArrComponentItem)
val View.arrDurationArrComponentItem: TextView get() = findViewById(R.id.arrDurationArrComponentItem)
val View.arrNameArrItemTextView: TextView get() = findViewById(R.id.arrNameArrItemTextView)
/**
 * Typed as plain View, so any widget class under this id passes the cast; a missing id makes the
 * getter throw instead of returning null.
 */
val View.editArrClickThiefComponent: View get() = findViewById(R.id.editArrClickThiefComponent)
val View.playClickThiefItemArrComponent: View get() = findViewById(R.id.playClickThiefItemArrComponent)
