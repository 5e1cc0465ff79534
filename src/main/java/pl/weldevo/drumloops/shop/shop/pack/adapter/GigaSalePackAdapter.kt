/*
 * Binds the giga sale pack card in the shop list on top of BasePackAdapter, using the
 * item_shop_giga_sale layout. On each bind a holder fills the pack name, both prices and the sale
 * title. It then rebuilds one text row per genre, picks the includes heading and wires the buy
 * button to the sale purchase callback. The adapter starts the loop_item_anim animation on the
 * sale title when a holder's view is attached and clears it on detach, so the animation runs only
 * while the card is on screen.
 */
package pl.weldevo.drumloops.shop.shop.pack.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.shop.ShopHelpers
import pl.weldevo.drumloops.shop.model.ui.GigaPackUiModel

class GigaSalePackAdapter(
    override val packAdapterClickListener: PackAdapterClickListener
) : BasePackAdapter<GigaPackUiModel>() {

    override val layoutRes = R.layout.item_shop_giga_sale
    override val type: String = "giga "

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<GigaPackUiModel> {
        return GigaPackViewHolder(inflate(parent), packAdapterClickListener)
    }

    /**
     * Attach and detach come in pairs for a recycled holder, so every start here is matched by the
     * clear below.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder<GigaPackUiModel>) {
        super.onViewAttachedToWindow(holder)
        holder.startItemAnimation()
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<GigaPackUiModel>) {
        super.onViewDetachedFromWindow(holder)
        // Clearing stops the animation on the sale title, so a detached view waiting in the
        // recycler pool does not keep animating.
        holder.clearItemAnimation()
    }

    inner class GigaPackViewHolder(
        view: View,
        override val packAdapterClickListener: PackAdapterClickListener
    ) : BaseViewHolder<GigaPackUiModel>(view) {

        override fun clearItemAnimation() {
            itemView.findViewById<TextView>(R.id.saleTitle).clearAnimation()
        }

        override fun startItemAnimation() {
            itemView.findViewById<TextView>(R.id.saleTitle)
                .startAnimation(AnimationUtils.loadAnimation(itemView.context, R.anim.loop_item_anim))
        }

        override fun addItem(item: GigaPackUiModel) {
            itemView.findViewById<TextView>(R.id.namePackTitle).text = item.packName
            // A null or empty sale description falls back to the generic sale string; any other
            // value is shown with its tail bolded.
            itemView.findViewById<TextView>(R.id.saleTitle).text = if (item.saleDescription.isNullOrEmpty()) {
                itemView.context.getString(R.string.sale)
            } else {
                spanSaleDescription(itemView.context, item.saleDescription!!)
            }
            itemView.findViewById<TextView>(R.id.price).text = item.price
            itemView.findViewById<TextView>(R.id.price).isSelected = true
            itemView.findViewById<TextView>(R.id.oldPrice).apply {
                text = item.oldPrice
                ShopHelpers.setVisible(this, true)
                isSelected = true
            }

            // The type tag tells the shared more-button handling which pack kind was tapped.
            manageMoreButtonClick(item.id, type)
            setupPackDescription(item)
            setupIncludeTitle(item)
            setupBuyButton(item)
        }

        private fun setupBuyButton(model: GigaPackUiModel) {
            itemView.findViewById<TextView>(R.id.buyButton).setOnClickListener {
                // Unlike the mega card, the sale card hands the listener both skuFirstOpen and the
                // regular sku, leaving the listener to choose between them.
                packAdapterClickListener.onSaleBuyButtonClick(model.sku, model.skuFirstOpen)
            }
        }

        private fun setupIncludeTitle(model: GigaPackUiModel) {
            // When every loop is already available, only the plain includes heading is shown and
            // the extra description is hidden; otherwise the heading with description is used and
            // the description row is shown.
            if (model.isAllLoopAvailable) {
                itemView.findViewById<TextView>(R.id.includesTitle)
                    .text = itemView.context.getString(R.string.includes)
                itemView.findViewById<TextView>(R.id.includesDesc).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.includesTitle)
                    .text = itemView.context.getString(R.string.includes_with_desc)
                itemView.findViewById<TextView>(R.id.includesDesc).visibility = View.VISIBLE
            }
        }

        private fun setupPackDescription(model: GigaPackUiModel) {
            // Replaces the rows of an earlier bind with one row per genre key. A count of 1 picks the
            // singular string and any other count the plural. Each row is formatted with the count,
            // then the genre name.
            itemView.findViewById<LinearLayout>(R.id.packDescLayout).removeAllViews()
            // Rows are added in the iteration order of the genres map's keys.
            model.genres.keys.forEach {
                val layout = itemView.findViewById<LinearLayout>(R.id.packDescLayout)
                val genreText =
                    LayoutInflater.from(itemView.context).inflate(R.layout.shop_giga_includes_item, null) as TextView
                genreText.text = itemView.context.getString(
                    when (model.genres[it]) {
                        // For a genre key mapped to 3, this picks the plural string and formats it
                        // as (3, key).
                        1 -> R.string.giga_pack_include_desc_loop
                        else -> R.string.giga_pack_include_desc_loops
                    }, model.genres[it], it
                )
                layout.addView(genreText)
            }
        }

        // Bold the last four characters of the description
        private fun spanSaleDescription(context: Context, description: String): SpannableString {

            val spannableString = SpannableString(description)
            // For a ten-character description the span covers indices 6 to 10. The description
            // must have at least four characters for the start index to be valid.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold range from growing when text is inserted at
            // either edge.
            spannableString.setSpan(
                MainActivity.CustomTypefaceSpan(ResourcesCompat.getFont(context, R.font.rubik_bold)),
                description.length - 4,
                description.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            return spannableString
        }
    }
}
