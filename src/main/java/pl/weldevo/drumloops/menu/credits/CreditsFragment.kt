/*
 * Builds the credits screen once its view exists. It fills a CreditsAdapter with drummers from
 * JsonProvider and attaches the adapter to the fragment's RecyclerView with a vertical
 * LinearLayoutManager.
 */
package pl.weldevo.drumloops.menu.credits

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.extensions.setStartEdgeFade
import kotlinx.android.synthetic.main.fragment_credits.*
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.utils.JsonProvider

class CreditsFragment : Fragment(R.layout.fragment_credits) {


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpRecycler()
    }

    private fun setUpRecycler() {
        // When the fragment has no context, this whole setup is skipped and the list gets no
        // adapter.
        context?.let {
            val adapter = CreditsAdapter()
            adapter.updateDrummersList(JsonProvider().getDrummers(it))
            drummersRecyclerCredits.adapter = adapter
            drummersRecyclerCredits.layoutManager = LinearLayoutManager(
                it, LinearLayoutManager.VERTICAL, false
            )
            drummersRecyclerCredits.setStartEdgeFade()
        }
    }
}
