/*
 * Adapter for the subscription benefit pages, letting ListAdapter diff submitted lists by
 * SubscribeItem id and bind each page through SubscribeViewHolder.bind.
 */
package pl.weldevo.drumloops.subscribe

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import pl.weldevo.drumloops.R

/** The subscription screen's benefit pages. */
class SubscribeAdapter : ListAdapter<SubscribeItem, SubscribeViewHolder>(object : DiffUtil.ItemCallback<SubscribeItem>() {
    /**
     * Same id means same page: a changed page with an unchanged id gets rebound, while a new id
     * counts as a removal plus an insertion.
     */
    override fun areItemsTheSame(oldItem: SubscribeItem, newItem: SubscribeItem) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: SubscribeItem, newItem: SubscribeItem) = oldItem == newItem
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SubscribeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_subscribe, parent, false))

    override fun onBindViewHolder(holder: SubscribeViewHolder, position: Int) = holder.bind(getItem(position))
}
