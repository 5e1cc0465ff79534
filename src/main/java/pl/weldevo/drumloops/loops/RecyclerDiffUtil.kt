/*
 * Compares two snapshots of a list for DiffUtil using the items' own equals. Both checks use it,
 * so an item whose equals changes counts as a different item rather than a changed one.
 */
package pl.weldevo.drumloops.loops

import androidx.recyclerview.widget.DiffUtil

class RecyclerDiffUtil<T>(private val oldList: List<T>, private val newList: List<T>) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
