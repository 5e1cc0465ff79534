/*
 * Provides the shared RecyclerView logic for loop tiles. It keeps the item list, the id of the
 * loop now playing, and view-holder helpers that paint a tile as playing, stopped, bought,
 * reward-ad, selected or favourite. Subclasses supply the item type, the click listener, whether
 * tiles animate and which position to refresh when playback changes. updateList diffs the old list
 * against the new one before replacing it. updateState records the playing id, so later binds
 * through manageItemPlaying draw each tile in the matching state. A playingLoopId of -1 means that
 * no loop is playing.
 */
package pl.weldevo.drumloops.loops

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.setTintColor
import app.ui.extensions.tintImage
import pl.weldevo.drumloops.BuildConfig
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel
import pl.weldevo.drumloops.utils.customviews.CirclePieView
import shared.util.loop.format.formatBpm

abstract class BaseLoopsAdapter<T> :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val layoutRes: Int = R.layout.item_recycler_loop
    var shouldHideGenre: Boolean = false
    /**
     * This gates both startLoopAnimation and stopAnimation; when false, tiles never pulse and
     * clearAnimation is never called.
     */
    abstract val isShouldAnimate: Boolean
    /**
     * updateState refreshes this position both before and after the playing id changes; the
     * adapter never looks the position up from a loop id.
     */
    abstract val rotatingLoopIndex: Int

    var loops = mutableListOf<T>()
    /**
     * The value -1 means nothing is playing; it is compared with LoopModel.loopId in
     * isPlayingLoop, manageItemPlaying and manageFavouriteStarColor.
     */
    var playingLoopId = -1

    /**
     * This is the drawable for a stopped tile, applied in setItemAsStop; subclasses may override
     * it.
     */
    open var itemBackground: Int = R.drawable.background_loop_tile

    abstract val baseLoopsClickListener: BaseLoopsClickListener

    override fun getItemCount(): Int = loops.size

    fun inflateLoopView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    }

    fun isPlayingLoop(loop: LoopModel): Boolean {
        return loop.loopId == playingLoopId
    }

    /**
     * The diff is computed while loops still holds the old items; clearing first would make
     * DiffUtil compare against an empty list and report every item as inserted.
     */
    fun updateList(newLoops: List<T>) {
        val diffUtilResult = DiffUtil.calculateDiff(
            RecyclerDiffUtil(
                loops,
                newLoops
            )
        )
        loops.clear()
        loops.addAll(newLoops)
        // Updates are dispatched only after the new items are in place, so the rebound positions
        // read the new list.
        diffUtilResult.dispatchUpdatesTo(AdapterListUpdateCallback(this))
    }

    fun updateState(loopPlayerStateModel: LoopPlayerStateModel) {
        val previousLoopId = playingLoopId
        val currentLoopId = loopPlayerStateModel.currentLoopModel.loopId
        // The old tile is refreshed only if something was playing, and the second refresh happens
        // only if the new state is playing; both target rotatingLoopIndex. For example, pausing
        // loop 5 gives previous 5 and new -1, so there is one notify; starting loop 7 while 5
        // plays gives two notifies.
        if (previousLoopId != -1) {
            notifyItemChanged(rotatingLoopIndex)
        }
        // currentLoopModel's id counts only while isPlaying; a non-playing state stores -1.
        playingLoopId = if (loopPlayerStateModel.isPlaying) currentLoopId else -1
        if (playingLoopId != -1) {
            notifyItemChanged(rotatingLoopIndex)
        }
    }


    interface BaseLoopsClickListener {
        fun onPlayPauseLoopClick(loopTrackModel: LoopModel)
        /**
         * This receives the adapter position both on a play/pause tap and whenever the playing
         * tile is bound.
         */
        fun savePlayingLoopPosition(playingLoopPosition: Int)
    }


    /**
     * As an inner class, the holder reads the adapter's playingLoopId, isShouldAnimate,
     * itemBackground and listener directly.
     */
    abstract inner class BaseLoopsViewHolder<I>(view: View) :
        RecyclerView.ViewHolder(view) {

        /**
         * The animation is loaded once per holder on the first playing bind, and
         * startLoopAnimation resets its duration each time.
         */
        private val itemPlayingAnimation: Animation by lazy { AnimationUtils.loadAnimation(itemView.context, R.anim.loop_item_anim) }
        private val latestBoughtItemAnimation: AlphaAnimation
            get() = AlphaAnimation(1f, 0f).apply {
                duration = 1500
                repeatMode = Animation.REVERSE
                repeatCount = Animation.INFINITE
            }

        abstract fun addItem(item: I)

        /**
         * Called last in setItemAsStop, so a recycled holder does not keep the previous tile's pie
         * or rotation.
         */
        private fun resetProgressBar() {
            itemView.findViewById<CirclePieView>(R.id.circleProgressBarRedBackgroundItemLoop).visibility =
                View.INVISIBLE
            itemView.findViewById<RelativeLayout>(R.id.layoutToRotateItemLoopRecycler).rotation = 0f
        }

        /**
         * setItemAsStop reverses each change made here, so any view styled here must also be reset
         * there, or recycled tiles keep the playing look.
         */
        private fun setItemAsPlaying() {
            itemView.findViewById<ImageView>(R.id.backgroundItemLoopRecycler)
                .setImageResource(R.drawable.background_loop_tile_playing)
            itemView.findViewById<CirclePieView>(R.id.circleProgressBarRedBackgroundItemLoop).visibility =
                View.VISIBLE
            itemView.findViewById<ImageView>(R.id.playPauseButtonItemLoopRecycler)
                .setImageResource(R.drawable.icn_stop)
            itemView.findViewById<ImageView>(R.id.playPauseButtonItemLoopRecycler)
                .tintImage(
                    R.color.itemLoopBackground,
                    PorterDuff.Mode.MULTIPLY
                )
            itemView.findViewById<ImageView>(R.id.circleProgressBarWhiteBackground)
                .setImageResource(R.drawable.black_ring)
            itemView.findViewById<AppCompatTextView>(R.id.loopNameLoopItemTextView).setTextColor(
                ContextCompat.getColor(itemView.context, R.color.itemLoopBackground)
            )
            itemView.findViewById<TextView>(R.id.measureLoopItemTextView).setTextColor(
                ContextCompat.getColor(itemView.context, R.color.itemLoopBackground)
            )
            itemView.findViewById<TextView>(R.id.bpmLoopItemTextView).setTextColor(
                ContextCompat.getColor(itemView.context, R.color.itemLoopBackground)
            )
            itemView.findViewById<AppCompatTextView>(R.id.defaultLoopNameLoopItemTextView)
                .setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.black_alpha_54)
                )
        }

        private fun startLoopAnimation(loopModel: LoopModel) {
            if (isShouldAnimate) {
                // The duration is one beat in milliseconds, 1000 divided by beats per second,
                // using currentBpm unless useDefaultBpm, then baseBpm. For example, currentBpm 120
                // gives 2 beats/s and 500 ms; baseBpm 90 gives 1.5 beats/s, 666.67, truncated to
                // 666 by toLong.
                val defaultBeatsPerSecond = loopModel.baseBpm / 60.0
                val duration = (1000 / if (!loopModel.useDefaultBpm) loopModel.currentBpm / 60.0 else defaultBeatsPerSecond)
                itemPlayingAnimation.duration = duration.toLong()
                itemView.startAnimation(itemPlayingAnimation)
            }
        }

        private fun stopAnimation() {
            if (isShouldAnimate) {
                itemView.clearAnimation()
            }
        }

        /**
         * GONE rather than INVISIBLE, so unbought tiles reserve no space for the mark.
         */
        fun manageAsBought(bought: Boolean) {
            if (bought) {
                itemView.findViewById<ImageView>(R.id.boughtMarkBackground).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(R.id.boughtMark).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.boughtMarkBackground).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.boughtMark).visibility = View.GONE
            }
        }

        fun manageItemLatestBought(loop: LoopModel) {
            // The label shows only for the latest shop purchase, and only in flavours whose
            // lowercased name does not contain "japan"; otherwise INVISIBLE keeps its space.
            if (loop.isLatestShopPurchase && !BuildConfig.FLAVOR.lowercase().contains("japan")) {
                itemView.findViewById<TextView>(R.id.latestBoughtItemLabel).apply {
                    visibility = View.VISIBLE
                }
            } else {
                itemView.findViewById<TextView>(R.id.latestBoughtItemLabel).apply {
                    visibility = View.INVISIBLE
                }
            }
        }


        /**
         * Restores the full alpha that manageAsRewardAdLoop lowers to 0.7, because alpha is not
         * reset anywhere else when a holder is recycled.
         */
        fun manageAsFreeLoop() {
            itemView.alpha = 1f
            itemView.findViewById<ImageView>(R.id.dotProgressBarItemLoop).visibility = View.VISIBLE
        }

        /**
         * If manageItemPlaying runs after this, setItemAsStop or setItemAsPlaying overwrite the
         * background and icon set here, so the call order decides which look remains.
         */
        fun manageAsRewardAdLoop() {
            itemView.findViewById<ImageView>(R.id.backgroundItemLoopRecycler).setImageResource(R.drawable.background_rounded_small_all_corners)
            itemView.findViewById<ImageView>(R.id.backgroundItemLoopRecycler).drawable.setTintColor(
                itemView.context,
                R.color.transparentItemLoopBackground,
                PorterDuff.Mode.MULTIPLY
            )
            itemView.alpha = 0.7F
            itemView.findViewById<ImageView>(R.id.playPauseButtonItemLoopRecycler)
                .setImageResource(R.drawable.icn_ad)
            itemView.findViewById<ImageView>(R.id.dotProgressBarItemLoop).visibility = View.GONE
        }


        fun manageAsSelected(selected: Boolean) {
            itemView.findViewById<ImageView>(R.id.markBackground).visibility =
                if (selected) View.VISIBLE else View.GONE
        }

        fun manageFavouriteStarColor(loop: LoopModel) {
            itemView.findViewById<ImageView>(R.id.favouriteStarItemLoopRecycler).visibility =
                View.VISIBLE
            if (loop.isFavourite) {
                itemView.findViewById<ImageView>(R.id.favouriteStarItemLoopRecycler)
                    .setImageResource(R.drawable.icn_favourite_filled)
                itemView.findViewById<ImageView>(R.id.favouriteStarItemLoopRecycler)
                    .tintImage(
                        R.color.dialog_accent,
                        PorterDuff.Mode.MULTIPLY
                    )
            } else {
                itemView.findViewById<ImageView>(R.id.favouriteStarItemLoopRecycler)
                    .setImageResource(R.drawable.icn_favourite_small)
                // The accent filter from an earlier filled-star bind is cleared before re-tinting,
                // so it cannot combine with the new tint.
                itemView.findViewById<ImageView>(R.id.favouriteStarItemLoopRecycler).clearColorFilter()
                val colorRes =
                    if (loop.loopId == playingLoopId && loop.isFree) R.color.itemLoopBackground else R.color.white
                itemView.findViewById<ImageView>(R.id.favouriteStarItemLoopRecycler)
                    .tintImage(
                        colorRes,
                        PorterDuff.Mode.MULTIPLY
                    )
            }
        }

        fun manageOnPlayPauseClick(loopModel: LoopModel) {
            val circleProgressBarLayoutItemLoopRecycler: ViewGroup =
                itemView.findViewById(R.id.circleProgressBarLayoutItemLoop)
            // loopModel is captured at bind time, so the holder must be rebound when its item
            // changes. adapterPosition is read at click time and may be RecyclerView.NO_POSITION
            // while a removal is pending, and the position is saved before the play/pause
            // callback.
            circleProgressBarLayoutItemLoopRecycler.setOnClickListener {
                baseLoopsClickListener.savePlayingLoopPosition(adapterPosition)
                baseLoopsClickListener.onPlayPauseLoopClick(loopModel)
            }
        }

        fun manageItemPlaying(loop: LoopModel) {
            // Each bind of the playing tile also reports its position, so the saved position
            // follows the tile when the list shifts.
            if (loop.loopId == playingLoopId) {
                setItemAsPlaying()
                startLoopAnimation(loop)
                baseLoopsClickListener.savePlayingLoopPosition(adapterPosition)
            } else {
                setItemAsStop()
            }
        }

        fun baseSetLoopData(loop: LoopModel) {
            itemView.findViewById<TextView>(R.id.bpmLoopItemTextView).text =
                loop.formatBpm()
            itemView.findViewById<TextView>(R.id.measureLoopItemTextView).text =
                loop.measure
            itemView.findViewById<AppCompatTextView>(R.id.loopNameLoopItemTextView).text =
                loop.nameGivenByUser
            // The default-name line appears only when the user renamed the loop, that is, when
            // name differs from nameGivenByUser.
            if (loop.name != loop.nameGivenByUser) {
                itemView.findViewById<AppCompatTextView>(R.id.defaultLoopNameLoopItemTextView).visibility = View.VISIBLE
                itemView.findViewById<AppCompatTextView>(R.id.defaultLoopNameLoopItemTextView).text =
                    loop.name
            }
            else itemView.findViewById<AppCompatTextView>(R.id.defaultLoopNameLoopItemTextView).visibility = View.GONE


            itemView.findViewById<TextView>(R.id.labelItemLoopRecycler).text =
                loop.genre


            // Color.parseColor throws IllegalArgumentException for text it cannot parse, so
            // genreColor must be a color string such as "#RRGGBB".
            itemView.findViewById<TextView>(R.id.labelItemLoopRecycler).background.setTint(
                Color.parseColor(loop.genreColor)
            )
            // INVISIBLE keeps the label's space, so tile layout does not shift when genres are
            // hidden.
            if (shouldHideGenre) {
                itemView.findViewById<TextView>(R.id.labelItemLoopRecycler).visibility =
                    View.INVISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.labelItemLoopRecycler).background.setTint(
                    Color.parseColor(loop.genreColor)
                )
            }
        }

        /**
         * Resets everything setItemAsPlaying changed, then stops the pulse and hides the progress
         * pie; it is public, so subclasses can reset a tile directly.
         */
        fun setItemAsStop() {
            itemView.findViewById<ImageView>(R.id.backgroundItemLoopRecycler)
                .setImageResource(itemBackground)
            itemView.findViewById<ImageView>(R.id.playPauseButtonItemLoopRecycler)
                .setImageResource(R.drawable.icn_play)
            itemView.findViewById<ImageView>(R.id.playPauseButtonItemLoopRecycler)
                .tintImage(
                    R.color.white,
                    PorterDuff.Mode.MULTIPLY
                )
            itemView.findViewById<ImageView>(R.id.circleProgressBarWhiteBackground)
                .setImageResource(R.drawable.white_ring)
            itemView.findViewById<AppCompatTextView>(R.id.loopNameLoopItemTextView).setTextColor(
                ContextCompat.getColor(itemView.context, R.color.white)
            )
            itemView.findViewById<TextView>(R.id.measureLoopItemTextView).setTextColor(
                ContextCompat.getColor(itemView.context, R.color.white)
            )
            itemView.findViewById<TextView>(R.id.bpmLoopItemTextView).setTextColor(
                ContextCompat.getColor(itemView.context, R.color.white)
            )
            itemView.findViewById<AppCompatTextView>(R.id.defaultLoopNameLoopItemTextView)
                .setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.white_alpha_54)
                )
            stopAnimation()
            resetProgressBar()
        }
    }

}
