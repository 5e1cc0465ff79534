/*
 * Base for the shop's pack lists. Subclasses supply the row layout, the click listener and the
 * type. This class holds the items, rebuilds the list when they change, and hands each item to its
 * BaseViewHolder.
 */
package pl.weldevo.drumloops.shop.shop.pack.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/** A list of packs of one [type], each row inflated from [layoutRes]. */
abstract class BasePackAdapter<T> : RecyclerView.Adapter<BaseViewHolder<T>>() {
    abstract val packAdapterClickListener: PackAdapterClickListener
    @get:LayoutRes
    abstract val layoutRes: Int
    abstract val type: String

    var items: List<T> = emptyList()
        set(value) {
            field = value
            // Replacing the list rebinds every row. There is no per-item diff.
            notifyDataSetChanged()
        }

    /**
     * attachToRoot is false because RecyclerView adds the row view to the parent itself.
     */
    fun inflate(parent: ViewGroup): View = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)

    override fun getItemCount() = items.size

    /**
     * Each row receives the item at its own position.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) = holder.addItem(items[position])
}
