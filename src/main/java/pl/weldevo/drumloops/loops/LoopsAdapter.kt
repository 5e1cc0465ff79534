/*
 * Binds LoopModel items into the loop cards built by BaseLoopsAdapter, sending star and card taps
 * to the two lambdas passed to the constructor and play/pause taps to the shared click listener.
 */
package pl.weldevo.drumloops.loops

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.loops.model.LoopModel

class LoopsAdapter(
    private val changeFavourite: (model: LoopModel) -> Unit,
    private val openLoopInfo: (model: LoopModel) -> Unit,
    override val baseLoopsClickListener: BaseLoopsClickListener
) : BaseLoopsAdapter<LoopModel>() {

    /**
     * Returns the first position whose loop is playing, or -1 when none is. LoopsFragment uses it
     * to find the card to rotate.
     */
    override val rotatingLoopIndex: Int
        get() = loops.indexOfFirst { isPlayingLoop(it) }

    override val isShouldAnimate = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = LoopsViewHolder(inflateLoopView(parent))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as LoopsViewHolder).addItem(loops[position])
    }

    inner class LoopsViewHolder(view: View) : BaseLoopsViewHolder<LoopModel>(view) {

        override fun addItem(item: LoopModel) {
            baseSetLoopData(item)

            val isFree = item.isFree
            manageFavouriteStarColor(item)
            manageOnPlayPauseClick(item)
            // Paid loops are always drawn stopped with reward-ad styling. Listeners are set again
            // on every bind, so a recycled holder always acts on its current item.
            if (isFree) {
                manageItemPlaying(item)
                manageAsFreeLoop()
            } else {
                setItemAsStop()
                manageAsRewardAdLoop()
            }

            itemView.findViewById<ImageView>(R.id.favouriteStarItemLoopRecycler).setOnClickListener {
                changeFavourite(item)
            }

            itemView.findViewById<ImageView>(R.id.backgroundItemLoopRecycler).setOnClickListener {
                openLoopInfo(item)
            }
            manageItemLatestBought(item)
        }

    }


}
