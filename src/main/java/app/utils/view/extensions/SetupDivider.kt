package app.utils.view.extensions

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/** A line between the rows of a vertical list. */
fun RecyclerView.setupDivider() = addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
