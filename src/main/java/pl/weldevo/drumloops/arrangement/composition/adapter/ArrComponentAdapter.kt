/*
 * Shows the loops of an arrangement as a list that can be reordered, and marks the row that is
 * playing. updateList replaces the backing list and the BPM shown in each row. Drag moves reorder
 * the list in place through onItemMove, and updatePositions hands the result back through
 * onUpdateList. updateState records which row plays and refreshes the old and new rows so that
 * binding repaints them. Row clicks and menu items report the row's current adapter position
 * through the constructor callbacks.
 */
package pl.weldevo.drumloops.arrangement.composition.adapter

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.ui.extensions.tintImage

import kotlinx.android.synthetic.main.item_arrangement_component.view.*

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.arrangement.composition.adapter.dragndrop.ItemTouchHelperAdapter
import pl.weldevo.drumloops.arrangement.composition.adapter.dragndrop.ItemTouchHelperViewHolder
import pl.weldevo.drumloops.loops.model.LoopModel

class ArrComponentAdapter(
    private val onPlayPauseClick: (Int) -> Unit,
    private val onRemoveButtonClick: (Int) -> Unit,
    private val onDuplicateClick: (LoopModel, Int) -> Unit,
    private val onUpdateList: (List<LoopModel>) -> Unit,
) :
    RecyclerView.Adapter<ArrComponentAdapter.ViewHolder>(),
    ItemTouchHelperAdapter {

    /**
     * The adapter owns this list: updateList replaces it and onItemMove reorders it in place. The
     * same list object is handed to onUpdateList.
     */
    private val arrLoopsList = ArrayList<LoopModel>()
    /**
     * Set only while playing, so stopping keeps the last index that played.
     */
    var rotatingIndex = 0

    /**
     * The playing row's position: it is set from rotatingIndex and compared with adapterPosition.
     * -1 matches no row, so nothing is highlighted.
     */
    private var playingPosition = -1
    /**
     * The row highlighted last, so it can be repainted when the highlight moves or playback stops.
     * It starts at -1, before anything has played.
     */
    private var lastMarkedPosition = -1

    /**
     * Shown first in each row's data text, and it is -1 until updateList runs.
     */
    private var currentArrBpm = -1

    override fun getItemCount(): Int {
        return arrLoopsList.size
    }

    /**
     * Removing the item and then inserting it at the target shifts the rows in between. For
     * example, [A,B,C,D] moved from 0 to 2 becomes [B,C,D] and then [B,C,A,D].
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        if (fromPosition == toPosition) {
            return
        } else {
            val movedLoop = arrLoopsList.removeAt(fromPosition)
            arrLoopsList.add(toPosition, movedLoop)
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list do
     * not reach the rows. A full refresh rebinds every row so the new BPM appears everywhere.
     */
    fun updateList(list: List<LoopModel>, currentArrBpm: Int) {
        this.currentArrBpm = currentArrBpm
        arrLoopsList.clear()
        arrLoopsList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Gives the caller the whole list in its current order, not just the positions that moved.
     */
    override fun updatePositions() {
        onUpdateList.invoke(arrLoopsList)
    }

    /**
     * notifyItemChanged only schedules a rebind, so rows still see the playingPosition set just
     * after it. For example, moving from row 1 to row 2 rebinds both: row 2 matches and shows as
     * playing, and row 1 shows as stopped.
     */
    fun updateState(isPlaying: Boolean, rotatingIndex: Int) {
        if (isPlaying) {
            this.rotatingIndex = rotatingIndex
            notifyItemChanged(lastMarkedPosition)
            notifyItemChanged(rotatingIndex)
            playingPosition = rotatingIndex
            lastMarkedPosition = rotatingIndex
        } else {
            // With -1 no row matches, so the repainted last row shows as stopped.
            playingPosition = -1
            notifyItemChanged(lastMarkedPosition)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.addItem(arrLoopsList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_arrangement_component, parent, false)
        return ViewHolder(view)
    }

    /**
     * An inner class, so binding can read playingPosition and the adapter's callbacks.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), ItemTouchHelperViewHolder {

        /**
         * adapterPosition is the holder's current place in the list, not the position it was first
         * bound at.
         */
        private fun manageItemPlaying() {
            if (adapterPosition == playingPosition) {
                setItemAsPlaying()
            } else {
                setViewAsStopped()
                // This must run after setViewAsStopped, because that method makes the progress bar
                // visible again.
                resetProgressBar()
            }
        }

        private fun resetProgressBar() {
            itemView.colorProgressBarItemArrComponent.visibility = View.INVISIBLE
            itemView.layoutToRotateItemArrComponent.rotation = 0f
        }

        private fun setItemAsPlaying() {
            itemView.backgroundItemArrComponent.setImageResource(R.drawable.background_loop_tile_playing)
            itemView.colorProgressBarItemArrComponent.visibility = View.VISIBLE
            itemView.playPauseButtonItemArrComponent.setImageResource(R.drawable.icn_stop)
            itemView.playPauseButtonItemArrComponent.tintImage(
                R.color.itemLoopBackground,
                PorterDuff.Mode.MULTIPLY
            )
            itemView.moreItemArrComponent.tintImage(
                R.color.itemLoopBackground,
                PorterDuff.Mode.MULTIPLY
            )
            itemView.circleProgressBarWhiteBackground.setImageResource(R.drawable.black_ring)
            itemView.loopDataLoopItemTextView.setTextColor(itemView.resources.getColor(R.color.black_alpha_54))
            itemView.consistOfArrComponentItem.setTextColor(itemView.resources.getColor(R.color.black_alpha_54))
            itemView.arrDurationArrComponentItem.setTextColor(itemView.resources.getColor(R.color.black_alpha_54))
            itemView.arrNameArrItemTextView.setTextColor(itemView.resources.getColor(R.color.black_alpha_54))
        }

        private fun setItemData(model: LoopModel) {
            itemView.arrNameArrItemTextView.text = model.nameGivenByUser
            // For example, a BPM of 120 with baseBpm 100, measure 4/4 and genre Rock gives "120
            // (100) • 4/4 • Rock".
            itemView.loopDataLoopItemTextView.text =
                "$currentArrBpm (${model.baseBpm}) • ${model.measure} • ${model.genre}"
        }

        private fun setOnMenuButtonClick(model: LoopModel) {
            // A new popup is built on each click. Its actions read adapterPosition at that moment,
            // so a row that was dragged reports where it is now.
            itemView.moreItemArrComponent.setOnClickListener {
                val popupMenu =
                    PopupMenu(itemView.context, itemView.moreItemArrComponent)
                with(popupMenu) {
                    inflate(R.menu.arr_composition_item_menu)
                    setOnMenuItemClickListener {
                        when (it?.itemId) {
                            R.id.menuRemove -> {
                                onRemoveButtonClick.invoke(adapterPosition)
                                true
                            }
                            R.id.menuDuplicate -> {
                                onDuplicateClick.invoke(model, adapterPosition)
                                true
                            }
                            else -> {
                                // Returning false marks the item as not handled here.
                                false
                            }
                        }
                    }
                    show()
                }
            }
        }

        private fun setViewAsStopped() {
            itemView.backgroundItemArrComponent.setImageResource(R.drawable.background_loop_tile)
            itemView.colorProgressBarItemArrComponent.visibility = View.VISIBLE
            itemView.playPauseButtonItemArrComponent.setImageResource(R.drawable.icn_play)
            itemView.playPauseButtonItemArrComponent.tintImage(R.color.white, PorterDuff.Mode.MULTIPLY)
            itemView.moreItemArrComponent.tintImage(R.color.white, PorterDuff.Mode.MULTIPLY)
            itemView.circleProgressBarWhiteBackground.setImageResource(R.drawable.white_ring)
            itemView.loopDataLoopItemTextView.setTextColor(itemView.resources.getColor(R.color.white_alpha_54))
            itemView.consistOfArrComponentItem.setTextColor(itemView.resources.getColor(R.color.white_alpha_54))
            itemView.arrDurationArrComponentItem.setTextColor(itemView.resources.getColor(R.color.white_alpha_54))
            itemView.arrNameArrItemTextView.setTextColor(itemView.resources.getColor(R.color.white))
        }

        /**
         * The listeners are set again on every bind, which replaces those left on a recycled view.
         */
        fun addItem(loop: LoopModel) {
            setItemData(loop)
            manageItemPlaying()
            setOnMenuButtonClick(loop)
            // Both click areas report the same play/pause action.
            itemView.editArrClickThiefComponent.setOnClickListener { onPlayPauseClick.invoke(adapterPosition) }
            itemView.playClickThiefItemArrComponent.setOnClickListener { onPlayPauseClick.invoke(adapterPosition) }
        }

        /**
         * Tints the background while the row is held for dragging, and clearSelected removes the
         * tint.
         */
        override fun onItemSelected() {
            itemView.backgroundItemArrComponent.setColorFilter(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.alphaTextColor
                )
            )
        }

        override fun clearSelected() {
            itemView.backgroundItemArrComponent.clearColorFilter()
        }
    }
}
