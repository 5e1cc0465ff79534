/*
 * Tells DiffUtil how two lists of selectable strings differ: an entry keeps its identity when its
 * text matches, and counts as changed only when its selection flips, so only toggled entries
 * rebind.
 */
package pl.weldevo.drumloops.filters.adapter

import androidx.recyclerview.widget.DiffUtil
import pl.weldevo.drumloops.filters.model.SelectableString

class FiltersDiffUtil(var oldList: List<SelectableString>, var newList: List<SelectableString>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.string == new.string
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.isSelected == new.isSelected
    }

}
