/*
 * Shows the FAQ list: onViewCreated attaches the adapter to the recycler, subscribes to the view
 * model's faqList, then asks the view model to load. Only a Success state changes the screen, by
 * passing its data to the adapter; Loading and Error leave it as it is. The observer is tied to
 * viewLifecycleOwner, so it stops when the view is destroyed while the fragment and its adapter
 * live on.
 */
package pl.weldevo.drumloops.faq.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.extensions.base.BaseFragment

import org.koin.androidx.viewmodel.ext.android.viewModel

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.faq.adapter.FaqAdapter
import pl.weldevo.drumloops.faq.model.Faq
import pl.weldevo.drumloops.faq.remoteapi.State
import pl.weldevo.drumloops.faq.viewmodel.FaqViewModel

class FaqFragment : BaseFragment() {

    private val faqViewModel: FaqViewModel by viewModel()

    private val faqAdapter = FaqAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_faqs, container, false)
    }

    private fun observe() {
        faqViewModel.faqList.observe(viewLifecycleOwner) { state ->
            when (state) {
                is State.Loading -> {
                }

                is State.Error -> {
                }

                is State.Success<*> -> {
                    // Success is matched with a star type, so the data is cast to List<Faq> here;
                    // the element type is not checked at this point.
                    faqAdapter.updateFaqList(state.data as List<Faq>)
                }
            }
        }
    }

    private fun setUpRecycler() {
        // Skips setup when the fragment is not attached to a context.
        if (context != null) {
            requireView().findViewById<RecyclerView>(R.id.faqRecycler).apply {
                adapter = faqAdapter
                layoutManager = LinearLayoutManager(
                    this@FaqFragment.context,
                    RecyclerView.VERTICAL,
                    false,
                )
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(
            view,
            savedInstanceState,
        )
        setUpRecycler()
        observe()
        // Called on every onViewCreated, so returning to this screen asks for the list again.
        faqViewModel.getFaq()
    }

    /** The adapter outlives the view, so the destroyed list is taken off it. */
    override fun onDestroyView() {
        requireView().findViewById<RecyclerView>(R.id.faqRecycler).adapter = null
        super.onDestroyView()
    }
}
