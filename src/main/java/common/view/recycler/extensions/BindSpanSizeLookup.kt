/*
 * Sets a span-size rule on the recycler's grid; the cast throws unless the layout manager is a
 * GridLayoutManager.
 */
package common.view.recycler.extensions

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Items of the adapter's default view type take one span of the grid, any other type a whole row. */
fun RecyclerView.bindSpanSizeLookup(spanCount: Int) {
    (layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        // The type is read at layout time; with spanCount 3, a type-0 item takes one of the three
        // columns, while any other type, or a null adapter, spans the whole row.
        override fun getSpanSize(position: Int) = if (adapter?.getItemViewType(position) == 0) 1 else spanCount
    }
}
