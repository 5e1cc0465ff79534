/*
 * Receives a tapped filter option together with the kind of filter it belongs to.
 */
package pl.weldevo.drumloops.filters.adapter

import pl.weldevo.drumloops.filters.model.SelectableString

interface OnFiltersClickListener {
    fun onFilterClick(selectableString: SelectableString, stringFilterType: StringFilterType)
}
