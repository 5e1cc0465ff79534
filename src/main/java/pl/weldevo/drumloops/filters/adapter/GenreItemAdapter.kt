/*
 * Shows genre filters, each with its own highlight colour. Each bind looks up the colour whose
 * genre equals the row text exactly, falls back to the default colour when none matches, and binds
 * the row as a genre row.
 */
package pl.weldevo.drumloops.filters.adapter

import pl.weldevo.drumloops.database.DEFAULT_GENRE_COLOR
import pl.weldevo.drumloops.filters.model.GenreColor
import pl.weldevo.drumloops.filters.model.SelectableString

class GenreItemAdapter(
        viewType: StringFilterType,
        listener: OnFiltersClickListener,
        private val genreColors: List<GenreColor>
) : FiltersItemAdapter(viewType, listener) {

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        val string: SelectableString = strings[position]
        val genreColor = genreColors.find { it.genre == string.string }
        holder.addGenreItem(string, genreColor?.color ?: DEFAULT_GENRE_COLOR)
    }

}
