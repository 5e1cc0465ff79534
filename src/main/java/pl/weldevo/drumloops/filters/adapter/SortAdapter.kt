/*
 * Shows sort options as rows with a label and a direction arrow, and passes the tapped option to
 * the callback given at construction. updateList diffs the held options against the new ones with
 * FiltersDiffUtil before copying them in, so only changed rows rebind. Binding a row sets its text
 * and arrow, tints the text background when the option is selected, and replaces the row's click
 * handler.
 */
package pl.weldevo.drumloops.filters.adapter

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.setTintColor
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.filters.model.SelectableString

/**
 * Separator between the label and the rest of an option string; the label is everything before its
 * first occurrence.
 */
const val ARRAY_ITEM_SURROUNDING = "_"
/**
 * Any option whose string contains this text gets a flipped arrow, wherever the text appears.
 */
const val ARRAY_ITEM_DESCENDING = "DESCENDING"

/**
 * Each option string encodes its label and its direction, e.g. "BPM_DESCENDING".
 */
class SortAdapter(
    private val onSelectableStringClick: (SelectableString) -> Unit
) : RecyclerView.Adapter<SortAdapter.SortViewHolder>() {

    private val sortOptions: MutableList<SelectableString> = mutableListOf()

    override fun getItemCount(): Int = sortOptions.size

    fun updateList(selectableStrings: List<SelectableString>) {
        // Computed before the copy, since FiltersDiffUtil holds sortOptions by reference as the
        // old list.
        val diffResult = DiffUtil.calculateDiff(FiltersDiffUtil(sortOptions, selectableStrings))
        sortOptions.removeAll(sortOptions)
        sortOptions.addAll(selectableStrings)
        diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(this))
    }

    override fun onBindViewHolder(holder: SortViewHolder, position: Int) {
        holder.addItem(sortOptions[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortViewHolder =
        SortViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_sort, parent, false),
            onSelectableStringClick
        )

    class SortViewHolder(
        view: View,
        private val onSelectableStringClick: (SelectableString) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        fun addItem(selectableString: SelectableString) {
            setView(selectableString)
            manageBaseView(selectableString)
            itemView.setOnClickListener { onSelectableStringClick.invoke(selectableString) }
        }

        private fun manageBaseView(string: SelectableString) {
            if (string.isSelected) {
                itemView.findViewById<TextView>(R.id.textRecyclerSortItem)
                    .background
                    .setTintColor(itemView.context, R.color.dialog_accent, PorterDuff.Mode.SRC_ATOP)
            } else {
                // Clearing stops a recycled row from keeping the tint of an earlier selected
                // option.
                itemView.findViewById<TextView>(R.id.textRecyclerSortItem)
                    .background
                    .clearColorFilter()
            }
        }

        // The label is the text before the first "_", lowercased: "BPM_DESCENDING" shows
        // "bpm". Options without "_" make substring throw.
        private fun setView(string: SelectableString) {
            itemView.findViewById<TextView>(R.id.textRecyclerSortItem)
                .text = string.string.substring(0, string.string.indexOf(ARRAY_ITEM_SURROUNDING)).toLowerCase()
            // A scaleY of -1 mirrors the arrow vertically, so "BPM_DESCENDING" gets -1 and any
            // other option 1; both branches set it because recycled holders keep the previous
            // value.
            if (string.string.contains(ARRAY_ITEM_DESCENDING)) {
                itemView.findViewById<ImageView>(R.id.arrowRecyclerSortItem).scaleY = -1f
            } else itemView.findViewById<ImageView>(R.id.arrowRecyclerSortItem).scaleY = 1f
        }
    }
}
