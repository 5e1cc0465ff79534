package pl.weldevo.drumloops.subscribe

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import f.b.a.b

import pl.weldevo.drumloops.R

/**
 * Views are looked up once per holder, so bind only assigns content to recycled rows.
 */
class SubscribeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val image = itemView.findViewById<ImageView>(R.id.image)
    val text = itemView.findViewById<TextView>(R.id.text)

    fun bind(subscribeItem: SubscribeItem) {
        text.text = subscribeItem.text
        b.f(itemView).l(subscribeItem.image).x(image)
    }
}
