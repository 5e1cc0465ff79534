/*
 * Shows the credits list in a RecyclerView, one row per DrummerModel with name, summary, a
 * circle-cropped asset photo and a divider. updateDrummersList replaces all rows at once, and each
 * bind tells the row whether it is last so its divider can be hidden.
 */
package pl.weldevo.drumloops.menu.credits

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import pl.weldevo.drumloops.R

class CreditsAdapter : RecyclerView.Adapter<CreditsAdapter.CreditsViewHolder>() {

    /**
     * Holds its own copy of the rows, so the caller's list is not kept after updateDrummersList.
     */
    private val drummers = ArrayList<DrummerModel>()

    override fun getItemCount(): Int {
        return drummers.size

    }

    fun updateDrummersList(drummers: List<DrummerModel>) {
        this.drummers.clear()
        this.drummers.addAll(drummers)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CreditsViewHolder, position: Int) {
        // With three drummers, only position 2 gets isLast true, so only its divider is invisible.
        holder.addItem(drummers[position], position == drummers.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreditsViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_drummer, parent, false)
        return CreditsViewHolder(view)

    }

    class CreditsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun addItem(drummerModel: DrummerModel, isLast: Boolean) {
            itemView.findViewById<TextView>(R.id.itemDrummerName).text = drummerModel.name
            itemView.findViewById<TextView>(R.id.itemDrummerSummary).text = drummerModel.summary
            // The photo field is a file name under assets/drummers, which Glide loads from the
            // android_asset path.
            Glide.with(itemView.context).load("file:///android_asset/drummers/${drummerModel.photo}")
                .circleCrop().into(itemView.findViewById<ImageView>(R.id.itemDrummerPhoto))
            itemView.findViewById<View>(R.id.drummerDivider).visibility =
                if (isLast) View.INVISIBLE else View.VISIBLE

        }
    }

}
