/*
 * Displays FAQ entries in a RecyclerView: updateFaqList replaces the whole backing list and
 * redraws, and each bound row shows the entry's id and question as one heading above its answer.
 */
package pl.weldevo.drumloops.faq.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.faq.model.Faq

class FaqAdapter : RecyclerView.Adapter<FaqAdapter.FaqViewHolder>() {

    private val faq = ArrayList<Faq>()

    class FaqViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        fun addItem(
            faq: Faq,
            isLast: Boolean,
        ) {
            // An entry Faq(3, "Q", "A") shows "3. Q" as the question and "A" as the answer.
            itemView.findViewById<TextView>(R.id.question).text =
                faq.id.toString() + ". " + faq.question
            itemView.findViewById<TextView>(R.id.answer).text =
                faq.answer
        }
    }

    override fun getItemCount() = faq.size


    fun updateFaqList(faq: List<Faq>) {
        // Copies the given items into the adapter's own list, so later adds or removes on the
        // caller's list do not reach it; notifyDataSetChanged then rebinds every row.
        this.faq.clear()
        this.faq.addAll(faq)
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: FaqViewHolder, position: Int) {
        val faqItem = faq[position]
        holder.addItem(
            faqItem,
            position == faq.size - 1, //Last item
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_faq, parent, false)
        return FaqViewHolder(view)
    }
}
