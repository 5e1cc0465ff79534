/*
 * Lets a row react when a drag picks it up and drops it.
 */
package pl.weldevo.drumloops.arrangement.composition.adapter.dragndrop

interface ItemTouchHelperViewHolder {
    fun onItemSelected()
    fun clearSelected()
}
