/*
 * DiffUtil callback comparing two arrangement lists with ==, both for item identity and for
 * content. An arrangement that is not == to its old version counts as a different item, so it is
 * removed and inserted rather than changed in place.
 */
package pl.weldevo.drumloops.arrangement.list.adapter

import androidx.recyclerview.widget.DiffUtil
import pl.weldevo.drumloops.arrangement.model.ArrangementModel

class ArrListItemRecyclerDiffUtil(
    private val oldList: List<ArrangementModel>,
    private val newList: List<ArrangementModel>
) : DiffUtil.Callback() {
    
    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
    
    override fun getOldListSize() = oldList.size
    
    override fun getNewListSize() = newList.size
    
    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
