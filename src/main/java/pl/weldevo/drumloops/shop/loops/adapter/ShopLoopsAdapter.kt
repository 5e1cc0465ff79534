/*
 * Displays the shop's loops in a RecyclerView list, on top of BaseLoopsAdapter's shared loop-row
 * behaviour. Every row is created as a ShopLoopViewHolder from inflateLoopView, and each bind
 * passes loops[position] to its addItem. addItem then applies the base helpers to that row in a
 * fixed sequence.
 */
package pl.weldevo.drumloops.shop.loops.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.loops.BaseLoopsAdapter
import pl.weldevo.drumloops.loops.model.LoopModel

class ShopLoopsAdapter(override val baseLoopsClickListener: BaseLoopsAdapter.BaseLoopsClickListener) :
    BaseLoopsAdapter<LoopModel>() {

    override var itemBackground: Int = R.drawable.background_shop_loop_title

    override val isShouldAnimate: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ShopLoopViewHolder(inflateLoopView(parent))
    }

    /**
     * The unchecked cast cannot fail as long as onCreateViewHolder ignores viewType and only ever
     * creates ShopLoopViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ShopLoopViewHolder).addItem(loops[position])
    }

    /**
     * Returns the position of the first loop whose isPlayingLoop() is true, or -1 for an empty
     * list or no match.
     */
    override val rotatingLoopIndex: Int get() {
        loops.forEachIndexed { i, loopModel ->
            if (isPlayingLoop(loopModel)) return i
        }
        return -1
    }

    inner class ShopLoopViewHolder(view: View) : BaseLoopsViewHolder<LoopModel>(view) {
        /**
         * Runs on every bind, including when a recycled holder is rebound to another loop.
         */
        override fun addItem(item: LoopModel) {
            baseSetLoopData(item)
            manageOnPlayPauseClick(item)
            manageAsFreeLoop()
            manageAsBought(item.isBought)
            manageItemPlaying(item)
        }
    }
}
