/*
 * Shows filter options in a RecyclerView and reports taps to a listener along with the filter type
 * given at construction. updateList diffs the held list against the new one, copies the new
 * entries in, then dispatches the changes so only added, removed, moved or toggled rows rebind.
 * Each bind picks a holder method by filter type, and that method sets the text, tints the row
 * background when the option is selected and sets a click handler that carries the filter type.
 */
package pl.weldevo.drumloops.filters.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.setTintColor
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.database.DEFAULT_GENRE_COLOR
import pl.weldevo.drumloops.filters.model.SelectableString
import java.util.Locale

open class FiltersItemAdapter(
        private val stringFilterType: StringFilterType,
        private val listener: OnFiltersClickListener
) : RecyclerView.Adapter<FiltersItemAdapter.TextViewHolder>() {

    /**
     * Internal so GenreItemAdapter can read rows by position; it is the adapter's own list, filled
     * by copying and not by keeping the caller's list.
     */
    internal var strings: MutableList<SelectableString> = mutableListOf()

    override fun getItemCount(): Int {
        return strings.size
    }

    fun updateList(selectableStrings: List<SelectableString>) {
        // The diff must be computed before the list is overwritten, because FiltersDiffUtil reads
        // strings by reference as the old list.
        val diffResult = DiffUtil.calculateDiff(FiltersDiffUtil(strings, selectableStrings))
        // Removing every element of the list from itself empties it.
        strings.removeAll(strings)
        strings.addAll(selectableStrings)
        diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(this))
    }

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        val string: SelectableString = strings[position]
        when (stringFilterType) {
            StringFilterType.MEASURE -> holder.addMeasureItem(string)
            StringFilterType.TEMPO -> holder.addTempoItem(string)
            StringFilterType.GENRE -> holder.addGenreItem(string)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        return TextViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_filter, parent, false),
                listener
        )
    }

    class TextViewHolder(view: View, private val listener: OnFiltersClickListener) : RecyclerView.ViewHolder(view) {

        /**
         * The default colour applies when the GENRE branch of this adapter binds; GenreItemAdapter
         * passes a looked-up colour.
         */
        fun addGenreItem(selectableString: SelectableString, genreColor: String = DEFAULT_GENRE_COLOR) {
            itemView.findViewById<TextView>(R.id.itemRecyclerFilterItem).text =
                    selectableString.string.toLowerCase(Locale.ROOT)
            manageViewsForGenre(selectableString, genreColor)
            itemView.setOnClickListener { listener.onFilterClick(selectableString, StringFilterType.GENRE) }
        }

        private fun manageViewsForGenre(string: SelectableString, genreColor: String) {
            if (string.isSelected) {
                // Color.parseColor throws on text it cannot parse, so genreColor must be a colour
                // string such as "#RRGGBB".
                itemView.background.setColorFilter(Color.parseColor(genreColor), PorterDuff.Mode.SRC_ATOP)
            } else {
                // Clearing is needed because holders are reused: otherwise a recycled row would
                // keep the tint of a row that was selected.
                itemView.background.clearColorFilter()
            }
        }


        fun addMeasureItem(selectableString: SelectableString) {
            itemView.findViewById<TextView>(R.id.itemRecyclerFilterItem)
                    .text = selectableString.string
            manageBaseView(selectableString)
            itemView.setOnClickListener { listener.onFilterClick(selectableString, StringFilterType.MEASURE) }
        }


        fun addTempoItem(selectableString: SelectableString) {
            itemView.findViewById<TextView>(R.id.itemRecyclerFilterItem)
                    .text = selectableString.string
            manageBaseView(selectableString)
            itemView.setOnClickListener { listener.onFilterClick(selectableString, StringFilterType.TEMPO) }
        }

        private fun manageBaseView(string: SelectableString) {
            if (string.isSelected) {
                itemView.background.setTintColor(itemView.context, R.color.dialog_accent, PorterDuff.Mode.SRC_ATOP)
            } else {
                itemView.background.clearColorFilter()
            }
        }
    }
}
