/*
 * Base for shop pack rows: an adapter fills each row through addItem and may start or clear an
 * animation, and the more button navigates to the loops list carrying the pack id and the
 * adapter's type string.
 */
package pl.weldevo.drumloops.shop.shop.pack.adapter

import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.safeNavigate
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.shop.loops.ShopLoopsListFragment

/** A pack row. */
abstract class BaseViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    abstract val packAdapterClickListener: PackAdapterClickListener

    abstract fun addItem(item: T)

    open fun startItemAnimation() {}

    open fun clearItemAnimation() {}

    /** The row's "more" button opens the loops of the pack. */
    fun manageMoreButtonClick(id: Int, type: String) {
        // Set again on every bind, replacing the old listener, so a recycled row opens the pack it
        // now shows.
        itemView.findViewById<View>(R.id.moreButton).setOnClickListener {
            it.findNavController().safeNavigate(
                R.id.shopLoopsListFragment,
                bundleOf("tag_type" to type, ShopLoopsListFragment.PACK_ID_TAG to id)
            )
        }
    }
}
