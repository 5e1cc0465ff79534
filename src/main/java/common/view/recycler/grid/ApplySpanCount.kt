package common.view.recycler.grid

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the recycler's grid out in [spanCount] columns.
 */
fun applySpanCount(recyclerView: RecyclerView, spanCount: Int) {
    (recyclerView.layoutManager as? GridLayoutManager)?.spanCount = spanCount
}
