/*
 * Compares an old and a new list of loops for DiffUtil. Both the identity check and the content
 * check use equals. So a loop whose fields changed counts as a different item, and DiffUtil treats
 * it as a removal and an insertion rather than an update.
 */
package pl.weldevo.drumloops.arrangement.composition.adapter

import androidx.recyclerview.widget.DiffUtil

import pl.weldevo.drumloops.loops.model.LoopModel

class ArrCompositionItemRecyclerDiffUtil(private val oldList: List<LoopModel>, private val newList: List<LoopModel>):DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
