/*
 * Lists loops for an arrangement, each row showing its loop's data, favourite star, play state and
 * selection state. onCreateViewHolder builds an ArrViewHolder from inflateLoopView, and
 * onBindViewHolder fills it from the SelectableLoopModel at that position. Each row sends taps to
 * three callbacks: the progress circle to the base listener's play/pause and the star to
 * onChangeFavourite. Free loops get play-state handling, while other loops are drawn stopped with
 * the reward-ad treatment.
 */
package pl.weldevo.drumloops.arrangement.creator.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.arrangement.creator.SelectableLoopModel
import pl.weldevo.drumloops.loops.BaseLoopsAdapter
import pl.weldevo.drumloops.loops.model.LoopModel

/**
 * Adapter for picking loops into an arrangement. A tap on the item background goes to
 * onSelectLoopClick with the current position, not to playback.
 */
class ArrLoopsPickerAdapter(
    private val onChangeFavourite: (LoopModel) -> Unit,
    private val onSelectLoopClick: (SelectableLoopModel, Int) -> Unit,
    override val baseLoopsClickListener: BaseLoopsAdapter.BaseLoopsClickListener
) : BaseLoopsAdapter<SelectableLoopModel>() {

    override val isShouldAnimate: Boolean = false

    inner class ArrViewHolder(view: View) : BaseLoopsViewHolder<SelectableLoopModel>(view) {

        override fun addItem(item: SelectableLoopModel) {
            val loop = item.loop
            baseSetLoopData(loop)
            val isItemFree = loop.isFree
            manageFavouriteStarColor(loop)
            // Listeners are set again on every bind, so a recycled holder's clicks use the item it
            // now shows, not one from an earlier bind.
            manageOnItemClicks(item)

            if (isItemFree) {
                // Only free loops go through manageItemPlaying; the else branch calls
                // setItemAsStop instead.
                manageItemPlaying(loop)
                manageAsFreeLoop()
            } else { //Premium Loop
                setItemAsStop()
                manageAsRewardAdLoop()
            }

            manageAsSelected(item.isSelected)
            manageItemLatestBought(loop)
        }

        private fun manageOnItemClicks(model: SelectableLoopModel) {
            itemView.findViewById<ImageView>(R.id.backgroundItemLoopRecycler).setOnClickListener {
                // adapterPosition is read when the tap happens, so it follows moves since binding,
                // and it is RecyclerView.NO_POSITION (-1) while the holder is being removed.
                onSelectLoopClick(model, adapterPosition)
            }

            itemView.findViewById<View>(R.id.circleProgressBarLayoutItemLoop)
                .setOnClickListener {
                    baseLoopsClickListener.onPlayPauseLoopClick(model.loop)
                }

            itemView.findViewById<ImageView>(R.id.favouriteStarItemLoopRecycler)
                .setOnClickListener {
                    onChangeFavourite(model.loop)
                }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ArrViewHolder(inflateLoopView(parent))
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns ArrViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ArrViewHolder).addItem(loops[position])
    }

    /**
     * Recomputed on every read: the index of the first item whose loop isPlayingLoop accepts, or
     * -1 when none does or the list is empty.
     */
    override val rotatingLoopIndex get() = loops.indexOfFirst { isPlayingLoop(it.loop) }
}
