/*
 * Holds one subscribe row's image and text views and fills them from a SubscribeItem, with Glide
 * loading its image.
 */
package pl.weldevo.drumloops.subscribe

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import pl.weldevo.drumloops.R

class SubscribeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val image = itemView.findViewById<ImageView>(R.id.image)
    val text = itemView.findViewById<TextView>(R.id.text)

    fun bind(subscribeItem: SubscribeItem) {
        text.text = subscribeItem.text
        // Loading into the same ImageView again cancels its earlier pending load, so a recycled
        // row doesn't end up showing an older item's image.
        Glide.with(itemView).load(subscribeItem.image).into(image)
    }
}
