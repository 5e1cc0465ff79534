/*
 * Drives long-press dragging of list rows up and down, passing each step to an
 * ItemTouchHelperAdapter and committing the order when the row is released. A move is accepted
 * only between rows of the same view type and only while isPlaying is false; otherwise a toast is
 * shown. Rows that implement ItemTouchHelperViewHolder are told when they are picked up and
 * dropped, and every release is reported to analytics.
 */
package pl.weldevo.drumloops.arrangement.composition.adapter.dragndrop

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class SimpleItemTouchHelperCallback(
    private val showToast: () -> Unit,
    private val sendDataToAnalytics: () -> Unit
) : ItemTouchHelper.Callback() {

    companion object {
        const val ALPHA_FULL = 1.0f
    }

    /**
     * Set by the owner before dragging; while null, onMove still accepts moves but nothing is
     * reordered.
     */
    var mAdapter: ItemTouchHelperAdapter? = null
    /**
     * Set from outside; while true, drags are refused and the release commits nothing.
     */
    var isPlaying = false

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {

        if (source.itemViewType != target.itemViewType) {
            return false
        }

        
        // Returning true makes ItemTouchHelper treat the swap as done and keep dragging from the
        // target position; false leaves the row where it was.
        return if (isPlaying) {
            showToast()
            false
        } else {
            mAdapter?.onItemMove(source.adapterPosition, target.adapterPosition)
            true
        }

    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // The row fades with distance: a dX of -270 on a 1080-pixel row gives 1 - 270/1080 =
            // 0.75.
            val alpha = ALPHA_FULL - Math.abs(dX) / viewHolder.itemView.width
            viewHolder.itemView.alpha = alpha
            viewHolder.itemView.translationX = dX
        } else {
            super.onChildDraw(
                c,
                recyclerView,
                viewHolder,
                dX,
                dY,
                actionState,
                isCurrentlyActive
            )
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }


    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags =
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        val swipeFlags = 0
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {

        // Only the pickup is forwarded here; the drop is handled in clearView, which runs when the
        // row is released.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder is ItemTouchHelperViewHolder) {
                viewHolder.onItemSelected()
            }
        }

        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.alpha = ALPHA_FULL
        // onItemMove has already reordered the list step by step, and updatePositions commits that
        // order once.
        if (!isPlaying) {
            mAdapter?.updatePositions()
        }
        if (viewHolder is ItemTouchHelperViewHolder) {
            viewHolder.clearSelected()
        }
        // Sent on every release, whether or not a move happened.
        sendDataToAnalytics()
    }

}
