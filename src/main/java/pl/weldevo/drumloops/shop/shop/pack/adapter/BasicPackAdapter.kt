/*
 * Adapter for basic shop packs: it inflates its row layout through the base adapter and binds the
 * name, the price, a buy button that passes the pack's SKU to the click listener, and the more
 * button tagged with the type basic.
 */
package pl.weldevo.drumloops.shop.shop.pack.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.shop.model.ui.BasicPackUiModel

class BasicPackAdapter(
    override val packAdapterClickListener: PackAdapterClickListener
) : BasePackAdapter<BasicPackUiModel>() {

    override val layoutRes = R.layout.item_shop_basic
    override val type: String = "basic"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BasicPackUiModel> {
        return BasicPackViewHolder(inflate(parent), packAdapterClickListener)
    }

    inner class BasicPackViewHolder(
        view: View,
        override val packAdapterClickListener: PackAdapterClickListener
    ) : BaseViewHolder<BasicPackUiModel>(view) {

        override fun addItem(item: BasicPackUiModel) {
            itemView.findViewById<TextView>(R.id.namePackTitle).text = item.packName
            itemView.findViewById<TextView>(R.id.price).text = item.price
            itemView.findViewById<TextView>(R.id.buyButton).setOnClickListener {
                packAdapterClickListener.onBuyButtonClick(item.sku)
            }
            // Passes the outer adapter's type, reachable because the holder is an inner class, so
            // navigation carries basic.
            manageMoreButtonClick(item.id, type)
        }
    }
}
