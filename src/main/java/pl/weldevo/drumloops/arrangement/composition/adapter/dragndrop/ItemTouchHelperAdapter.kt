/*
 * Lets drag code move an item live, then commit the final order.
 */
package pl.weldevo.drumloops.arrangement.composition.adapter.dragndrop

interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int)
    fun updatePositions()
}
