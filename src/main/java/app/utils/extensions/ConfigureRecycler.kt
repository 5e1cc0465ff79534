package app.utils.extensions

import androidx.recyclerview.widget.RecyclerView

/** The list's own size does not follow its rows; they only change inside it. */
fun RecyclerView.configureRecycler() = setHasFixedSize(true)
