/*
 * Binds the mega pack card, which lists its included basic packs in five fixed slots, each with a
 * name and a check mark. The holder looks up the five name views and five check views once when it
 * is constructed. On each bind it fills the title and price, registers the more button with the
 * "mega" type, fills the pack slots and sends only the sku to onBuyButtonClick.
 */
package pl.weldevo.drumloops.shop.shop.pack.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.shop.model.ui.MegaPackUiModel

class MegaPackAdapter(
    override val packAdapterClickListener: PackAdapterClickListener
) : BasePackAdapter<MegaPackUiModel>() {

    override val layoutRes = R.layout.item_shop_mega
    override val type: String = "mega"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MegaPackUiModel> {
        return MegaPackViewHolder(inflate(parent), packAdapterClickListener)
    }


    inner class MegaPackViewHolder(
        view: View,
        override val packAdapterClickListener: PackAdapterClickListener
    ) : BaseViewHolder<MegaPackUiModel>(view) {

        /**
         * The lookups are made once per holder and reused on every bind; the list positions match
         * the basicPacks indices used below.
         */
        private val namePackViews: List<TextView> = listOf(
            itemView.findViewById(R.id.namePack1), itemView.findViewById(R.id.namePack2),
            itemView.findViewById(R.id.namePack3), itemView.findViewById(R.id.namePack4),
            itemView.findViewById(R.id.namePack5)
        )

        private val checkPackViews: List<ImageView> = listOf(
            itemView.findViewById(R.id.check1), itemView.findViewById(R.id.check2),
            itemView.findViewById(R.id.check3), itemView.findViewById(R.id.check4),
            itemView.findViewById(R.id.check5)
        )

        override fun addItem(item: MegaPackUiModel) {
            itemView.findViewById<TextView>(R.id.namePackTitle).text = item.packName
            itemView.findViewById<TextView>(R.id.price).text = item.price
            itemView.findViewById<TextView>(R.id.price).isSelected = true

            manageMoreButtonClick(item.id, type)
            setupPackDescription(item)
            setupBuyButton(item)
        }

        private fun setupBuyButton(model: MegaPackUiModel) {
            itemView.findViewById<TextView>(R.id.buyButton).setOnClickListener {
                packAdapterClickListener.onBuyButtonClick(model.sku)
            }
        }

        private fun setupPackDescription(model: MegaPackUiModel) {
            // Packs map onto slots by position, so a list of three fills slots one to three, and
            // basicPacks can hold at most five entries.
            model.basicPacks.forEachIndexed { index, packDescModel ->
                namePackViews[index].text = packDescModel.packName
                // A bought pack shows its check mark and dims its name to the half-transparent
                // white; an unbought one hides the check and uses full white.
                if (packDescModel.isBought) {
                    checkPackViews[index].visibility = View.VISIBLE
                    namePackViews[index].setTextColor(ContextCompat.getColor(itemView.context, R.color.white_alpha_50))
                } else {
                    checkPackViews[index].visibility = View.GONE
                    namePackViews[index].setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                }
            }
        }
    }
}
