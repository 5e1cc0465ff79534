/*
 * Shows arrangements in a RecyclerView and tracks which one is playing. updateList diffs the new
 * list against the current one with ArrListItemRecyclerDiffUtil, then replaces the backing list in
 * place. updateState records the playing arrangement's id and refreshes the affected rows. At bind
 * time the inner ViewHolder reads both the list and that id, sets texts and the playing or stopped
 * look, and routes taps to the four constructor callbacks.
 */
package pl.weldevo.drumloops.arrangement.list.adapter

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.model.text.summary.arrangementSummary
import app.ui.extensions.tintImage
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.player.arr.ArrPlayerStateModel
import pl.weldevo.drumloops.utils.customviews.CirclePieView
import java.util.concurrent.TimeUnit

/**
 * The adapter never acts on these callbacks itself; each is called with the row's model. Delete
 * and rename come from the popup menu, play/pause from the play tap area, and onShowComponents
 * from the edit tap area.
 */
class ArrListAdapter(
    private val onPlayPause: (model: ArrangementModel) -> Unit,
    private val onDeleteArr: (model: ArrangementModel) -> Unit,
    private val onShowComponents: (model: ArrangementModel) -> Unit,
    private val onRenameButtonClick: (model: ArrangementModel) -> Unit
) : RecyclerView.Adapter<ArrListAdapter.ViewHolder>() {

    /**
     * This same list instance is kept for the adapter's lifetime and is only cleared and refilled,
     * never reassigned.
     */
    private var arrangementList: MutableList<ArrangementModel> = ArrayList()
    /**
     * A value of -1 means nothing is playing; otherwise it is compared against
     * ArrangementModel.arrId.
     */
    private var playingArrId: Int = -1

    /**
     * Linear search for the row whose arrId matches playingArrId; it gives -1 when no row matches.
     */
    private val rotatingIndex: Int
        get() {
            for ((index, arrangement) in arrangementList.withIndex()) {
                if (arrangement.arrId == playingArrId) {
                    return index
                }
            }
            return -1
        }

    override fun getItemCount(): Int {
        return arrangementList.size
    }

    /**
     * This is the same lookup as rotatingIndex, exposed publicly.
     */
    val rotatingLoopIndex: Int
        get() {
            for ((index, arrangement) in arrangementList.withIndex()) {
                if (arrangement.arrId == playingArrId) {
                    return index
                }
            }
            return -1
        }
    
    fun updateList(list: List<ArrangementModel>) {
        // calculateDiff runs synchronously while arrangementList still holds the old items.
        // Clearing first would diff against an empty list and turn every row into an insert.
        // Updates are dispatched only after the list is replaced, so rebinding sees the new data.
        val diffResult =
            DiffUtil.calculateDiff(ArrListItemRecyclerDiffUtil(arrangementList, list))
        arrangementList.clear()
        arrangementList.addAll(list)
        diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(this))
    }
    
    // Refreshes the previously playing item, then the newly playing one.
    fun updateState(arrPlayerStateModel: ArrPlayerStateModel) {
        // This local shadows the field, so the field still holds the previous id for the next
        // line.
        var playingArrId = arrPlayerStateModel.currentArr.arrId
        if (this.playingArrId != -1) notifyItemChanged(rotatingIndex)
        if (!arrPlayerStateModel.isPlaying) playingArrId = -1
        this.playingArrId = playingArrId
        if (this.playingArrId != -1) notifyItemChanged(rotatingIndex)
    }
    
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each bind reads playingArrId at that moment, which is how notifyItemChanged from
        // updateState changes a row's look.
        holder.addItem(arrangementList[position])
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_arrangement, parent, false)
        )
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        
        /**
         * Holders are recycled, so listeners are set again on every bind and their lambdas capture
         * the model now shown, not one from an earlier position.
         */
        fun addItem(arrangementModel: ArrangementModel) {
            setItemData(arrangementModel)
            manageItemPlaying(arrangementModel)
            setOnMenuButtonClick(arrangementModel)
            setOnPlayButtonClick(arrangementModel)
            setOnEditButtonClick(arrangementModel)
        }
        
        private fun setItemData(arrModel: ArrangementModel) {
            val arrangementNameTextView = itemView.findViewById<AppCompatTextView>(R.id.arrNameArrItemTextView)
            arrangementNameTextView.text = arrModel.name
            val loopDataTextView = itemView.findViewById<AppCompatTextView>(R.id.loopDataLoopItemTextView)
            loopDataTextView.text = arrModel.arrangementSummary()
            val consistOfArrItemTextView = itemView.findViewById<AppCompatTextView>(R.id.consistOfArrItem)
            // Zero loops shows nothing, one shows "1 loop", and any other count shows "n loops".
            consistOfArrItemTextView.text = when {
                arrModel.loops.isEmpty() -> ""
                arrModel.loops.size == 1 -> "${arrModel.loops.size} loop"
                else -> "${arrModel.loops.size} loops"
            }
            val arrDurationArrItemTextView = itemView.findViewById<AppCompatTextView>(R.id.arrDurationArrItem)
            // Milliseconds are split into hours, leftover minutes and leftover seconds. For
            // example, 3,725,000 ms gives 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s, shown as
            // "01:02:05". Hours are not wrapped at 24, and %02d only pads, so 100 or more hours
            // print three digits.
            arrDurationArrItemTextView.text = String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(arrModel.duration),
                TimeUnit.MILLISECONDS.toMinutes(arrModel.duration) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(arrModel.duration)
                ),
                TimeUnit.MILLISECONDS.toSeconds(arrModel.duration) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(arrModel.duration)
                )
            )
        }
        
        
        /**
         * The stopped branch must restore every property the playing look changes, since a
         * recycled view may still carry another row's playing state.
         */
        private fun manageItemPlaying(arrangementModel: ArrangementModel) {
            if (arrangementModel.arrId == playingArrId) setItemAsPlaying()
            else {
                setViewAsStopped()
                resetProgressBar()
            }
        }
        
        
        private fun setOnMenuButtonClick(arrangementModel: ArrangementModel) {
            val moreButton = itemView.findViewById<ImageView>(R.id.moreItemArr)
            moreButton.setOnClickListener {
                // A new PopupMenu is built on each tap, anchored to the more button. The listener
                // returns true only for the two handled items.
                val menu = PopupMenu(itemView.context, itemView.findViewById<ImageView>(R.id.moreItemArr))
                menu.inflate(R.menu.arr_menu)
                menu.setOnMenuItemClickListener {
                    return@setOnMenuItemClickListener when (it?.itemId) {
                        R.id.menuRemove -> {
                            onDeleteArr(arrangementModel)
                            true
                        }
                        R.id.menuRename -> {
                            onRenameButtonClick(arrangementModel)
                            true
                        }
                        else -> false
                    }
                }
                menu.show()
            }
        }
        
        private fun setOnPlayButtonClick(arrangementModel: ArrangementModel) {
            // A tap only reports the model through onPlayPause. The row's look changes later, when
            // updateState is called and the row is rebound.
            val playClickThief = itemView.findViewById<View>(R.id.playClickThiefItemArr)
            playClickThief.setOnClickListener {
                onPlayPause(arrangementModel)
            }
        }
        
        private fun setOnEditButtonClick(arrangementModel: ArrangementModel) {
            val editClickThief = itemView.findViewById<View>(R.id.editArrClickThief)
            editClickThief.setOnClickListener {
                onShowComponents(arrangementModel)
            }
        }
        
        /**
         * This makes the pie view visible, but manageItemPlaying then calls resetProgressBar,
         * which sets it INVISIBLE, so stopped rows end with it hidden.
         */
        private fun setViewAsStopped() {
            itemView.findViewById<ImageView>(R.id.backgroundItemArr)
                .setImageResource(R.drawable.background_loop_tile)
            itemView.findViewById<CirclePieView>(R.id.colorProgressBarItemArr).visibility = View.VISIBLE
            val playPauseButtonItemArr = itemView.findViewById<ImageView>(R.id.playPauseButtonItemArr)
            playPauseButtonItemArr.setImageResource(R.drawable.icn_play)
            playPauseButtonItemArr.tintImage(R.color.white, PorterDuff.Mode.MULTIPLY)
            val moreItemArr = itemView.findViewById<ImageView>(R.id.moreItemArr)
            moreItemArr.tintImage(R.color.white, PorterDuff.Mode.MULTIPLY)
            val circleProgressBarWhiteBackground =
                itemView.findViewById<ImageView>(R.id.circleProgressBarWhiteBackground)
            circleProgressBarWhiteBackground.setImageResource(R.drawable.white_ring)
            val loopDataLoopItemTextView =
                itemView.findViewById<AppCompatTextView>(R.id.loopDataLoopItemTextView)
            loopDataLoopItemTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            val consistOfItem = itemView.findViewById<AppCompatTextView>(R.id.consistOfArrItem)
            consistOfItem.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            val arrDurationArrItem = itemView.findViewById<AppCompatTextView>(R.id.arrDurationArrItem)
            arrDurationArrItem.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            val arrNameArrItemTextView =
                itemView.findViewById<AppCompatTextView>(R.id.arrNameArrItemTextView)
            arrNameArrItemTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
        }
        
        private fun resetProgressBar() {
            itemView.findViewById<CirclePieView>(R.id.colorProgressBarItemArr).visibility = View.INVISIBLE
            // Resetting rotation to 0 clears any rotation left on a recycled view.
            itemView.findViewById<RelativeLayout>(R.id.layoutToRotateItemArr).rotation = 0F
        }
        
        /**
         * This mirrors setViewAsStopped property for property, with the stop icon,
         * itemLoopBackground tints, a black ring and dark text, so switching in either direction
         * overwrites everything.
         */
        private fun setItemAsPlaying() {
            itemView.findViewById<ImageView>(R.id.backgroundItemArr)
                .setImageResource(R.drawable.background_loop_tile_playing)
            itemView.findViewById<CirclePieView>(R.id.colorProgressBarItemArr).visibility = View.VISIBLE
            val playPauseButtonItemArr = itemView.findViewById<ImageView>(R.id.playPauseButtonItemArr)
            playPauseButtonItemArr.setImageResource(R.drawable.icn_stop)
            playPauseButtonItemArr.tintImage(
                R.color.itemLoopBackground,
                PorterDuff.Mode.MULTIPLY
            )
            val moreItemArr = itemView.findViewById<ImageView>(R.id.moreItemArr)
            moreItemArr.tintImage(R.color.itemLoopBackground, PorterDuff.Mode.MULTIPLY)
            val circleProgressBarWhiteBackground =
                itemView.findViewById<ImageView>(R.id.circleProgressBarWhiteBackground)
            circleProgressBarWhiteBackground.setImageResource(R.drawable.black_ring)
            val loopDataLoopItemTextView =
                itemView.findViewById<AppCompatTextView>(R.id.loopDataLoopItemTextView)
            loopDataLoopItemTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.black_alpha_54))
            val consistOfItem = itemView.findViewById<AppCompatTextView>(R.id.consistOfArrItem)
            consistOfItem.setTextColor(ContextCompat.getColor(itemView.context, R.color.black_alpha_54))
            val arrDurationArrItem = itemView.findViewById<AppCompatTextView>(R.id.arrDurationArrItem)
            arrDurationArrItem.setTextColor(ContextCompat.getColor(itemView.context, R.color.black_alpha_54))
            val arrNameArrItemTextView =
                itemView.findViewById<AppCompatTextView>(R.id.arrNameArrItemTextView)
            // The name uses textColorBlack while the other texts use black_alpha_54, so the title
            // stands out on the playing background.
            arrNameArrItemTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.textColorBlack))
        }
    }
}
