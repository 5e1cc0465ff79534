/*
 * Pads each grid tile from its column alone, so every column keeps the same width while the gaps
 * between columns match the side margins.
 */
package lib.common.utils.extensions

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

private const val SPACING_DP = 8

/** The same space around every tile of a grid of [spanCount] columns, the outer edges included. */
fun RecyclerView.setupGridSpacing(spanCount: Int) = addItemDecoration(object : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spacing = (SPACING_DP * resources.displayMetrics.density).toInt()
        val column = parent.getChildAdapterPosition(view) % spanCount
        // Example: 3 columns at 24 px give columns 0, 1, 2 left 24, 16, 8 and right 8, 16, 24, so
        // every gap sums to 24 and each tile gives up 32.
        outRect.left = spacing - column * spacing / spanCount
        outRect.right = (column + 1) * spacing / spanCount
        outRect.top = spacing / 2
        outRect.bottom = spacing / 2
    }
})
