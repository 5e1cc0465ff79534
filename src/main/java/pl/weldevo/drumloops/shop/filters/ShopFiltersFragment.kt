/*
 * Edits shop filters through a two-thumb BPM slider and three chip lists for genre, measure and
 * tempo. onViewCreated binds each control to LiveData from the view model, so what is shown always
 * comes from the view model's state. User input flows back two ways: chip taps go through
 * onFilterClick to changeSelectableStringState, and slider releases go through updateFilters.
 * Views are reached through synthetic properties, so every init method must run after the layout
 * is inflated.
 */
package pl.weldevo.drumloops.shop.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MediatorLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.addGlobalLayoutListener
import app.ui.extensions.combineLiveData
import app.ui.extensions.observeLiveData
import app.ui.extensions.base.BaseFragment
import app.util.livedata.FilteredValueObserver
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import io.apptik.widget.MultiSlider
import io.apptik.widget.OnTrackingChangeListener
import io.apptik.widget.setOnTrackingChangeListener
import kotlinx.android.synthetic.main.fragment_shop_filters.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.filters.adapter.FiltersItemAdapter
import pl.weldevo.drumloops.filters.adapter.GenreItemAdapter
import pl.weldevo.drumloops.filters.adapter.OnFiltersClickListener
import pl.weldevo.drumloops.filters.adapter.StringFilterType
import pl.weldevo.drumloops.filters.model.GenreColor
import pl.weldevo.drumloops.filters.model.SelectableString
import pl.weldevo.drumloops.shop.filters.viewmodel.IShopFiltersViewModel
import pl.weldevo.drumloops.shop.filters.viewmodel.ShopFiltersViewModel

class ShopFiltersFragment : BaseFragment(), OnFiltersClickListener {

    /**
     * Resolved through Koin's viewModel delegate but typed as the interface, so every read and
     * write in this fragment goes through IShopFiltersViewModel.
     */
    private val shopFiltersViewModel: IShopFiltersViewModel by viewModel<ShopFiltersViewModel>()

    /**
     * Assigned only when the first non-empty genre colour list arrives, so reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var genreAdapter: FiltersItemAdapter
    private lateinit var measureAdapter: FiltersItemAdapter
    private lateinit var tempoAdapter: FiltersItemAdapter

    /**
     * Used when exactly one genre exists, since there is then nothing to choose between.
     */
    internal fun hideViewsOneGenreCase() {
        genreDescriptionFilters.visibility = View.GONE
        genreRecyclerFilters.visibility = View.GONE
    }

    private fun initBpmSeekBar() {
        // The range is 0 to 212, so thumb values and their labels stay within it.
        bpmSeekBarFilters.setMin(0)
        bpmSeekBarFilters.setMax(212)

        // While dragging, only the labels change; the view model is not touched until tracking
        // stops.
        bpmSeekBarFilters.setOnThumbValueChangeListener { multiSlider, thumb, thumbIndex, value ->
            updateTempoTexts(minBpmSeekBar, maxBpmSeekBar)
        }

        // Each combined emission moves both thumbs and their labels; for example, minBpm 60 and
        // maxBpm 120 put thumb 0 at 60 and thumb 1 at 120.
        combineLiveData(
            shopFiltersViewModel.minBpm,
            shopFiltersViewModel.maxBpm
        ).observeLiveData(viewLifecycleOwner) {
            bpmSeekBarFilters.getThumb(0).setValue(it.first)
            bpmSeekBarFilters.getThumb(1).setValue(it.second)

            updateTempoTexts(it.first, it.second)
        }

        bpmSeekBarFilters.setOnTrackingChangeListener(object : OnTrackingChangeListener {
            override fun onStartTrackingTouch(multiSlider: MultiSlider, thumb: MultiSlider.Thumb, value: Int) {
                // Do nothing
            }

            // On release, both thumb values are written in one updateFilters block, so min and max
            // always change together.
            override fun onStopTrackingTouch(multiSlider: MultiSlider, thumb: MultiSlider.Thumb, value: Int) {
                shopFiltersViewModel.updateFilters {
                    minBpm = minBpmSeekBar
                    maxBpm = maxBpmSeekBar
                }
            }

        })
    }

    private fun initGenreRecycler() {
        val genreColors = shopFiltersViewModel.genreColors
        // Passes on only non-empty genre lists
        val nonEmptyGenreColors = MediatorLiveData<List<GenreColor>>()
        // FilteredValueObserver forwards only lists that pass the non-empty check, so an empty
        // genre list never reaches the adapter setup below.
        nonEmptyGenreColors.addSource(
            genreColors,
            FilteredValueObserver({ (it as List<*>).isNotEmpty() }, nonEmptyGenreColors)
        )
        nonEmptyGenreColors
            .observeLiveData(viewLifecycleOwner) {
                // Every non-empty emission builds a fresh adapter and layout manager for the genre
                // list.
                genreAdapter = GenreItemAdapter(StringFilterType.GENRE, this, it)
                genreRecyclerFilters.adapter = genreAdapter
                genreRecyclerFilters.itemAnimator = null

                val flexboxLayoutManager = FlexboxLayoutManager(context)
                flexboxLayoutManager.flexWrap = FlexWrap.WRAP
                genreRecyclerFilters.layoutManager = flexboxLayoutManager
                // With one entry, the list is not pushed to the adapter and the genre views are
                // hidden; with any other size, including zero, the adapter is updated.
                shopFiltersViewModel.genreSelectableStringList
                    .observeLiveData(viewLifecycleOwner) { selectableStringList ->
                        if (selectableStringList.size != 1) genreAdapter.updateList(
                            selectableStringList
                        )
                        if (selectableStringList.size == 1) hideViewsOneGenreCase()
                    }
            }
    }

    private fun initMeasureRecycler() {
        measureAdapter = FiltersItemAdapter(StringFilterType.MEASURE, this)
        measureRecyclerFilters.adapter = measureAdapter
        measureRecyclerFilters.itemAnimator = null
        // Measures are shown in a single horizontal row, while genres wrap through the flexbox
        // layout.
        measureRecyclerFilters.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        shopFiltersViewModel.measureSelectableStringList
            .observeLiveData(viewLifecycleOwner) { selectableStringList ->
                measureAdapter.updateList(selectableStringList)
            }
    }

    private fun initTempoRecycler() {
        tempoAdapter = FiltersItemAdapter(StringFilterType.TEMPO, this)
        tempoRecyclerFilters.adapter = tempoAdapter
        tempoRecyclerFilters.itemAnimator = null
        tempoRecyclerFilters.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        shopFiltersViewModel.tempoSelectableStringList
            .observeLiveData(viewLifecycleOwner) { selectableStringList ->
                tempoAdapter.updateList(selectableStringList)
            }
    }

    // Centers the value labels over the slider thumbs
    private fun measureTexts() {
        // Label x is the slider's x, plus the thumb's centre, minus half the label width. For
        // example, 16 + 100 - 40/2 gives 96; the width halving is integer division, so a width of
        // 41 also subtracts 20.
        minSeekBarValue.x =
            bpmSeekBarFilters.x + bpmSeekBarFilters.getThumb(0).thumb.bounds
                .exactCenterX() - minSeekBarValue.width / 2

        maxSeekBarValue.x =
            bpmSeekBarFilters.x + bpmSeekBarFilters.getThumb(1).thumb.bounds
                .exactCenterX() - maxSeekBarValue.width / 2
    }

    private fun setOnFabClick() {
        fabButtonFilters.setOnClickListener {
            // The screen is closed before the analytics event is sent.
            activity?.onBackPressed()
            shopFiltersViewModel.sendOnFiltersUsedEventToAnalytics()
        }
    }

    private fun updateTempoTexts(minBpm: Int, maxBpm: Int) {
        minSeekBarValue.text = minBpm.toString()
        maxSeekBarValue.text = maxBpm.toString()
        // New text can change a label's width, so positions are recomputed after the next layout
        // pass, when measureTexts can read the updated widths.
        minSeekBarValue.addGlobalLayoutListener({ measureTexts() })
    }

    /**
     * Thumb 0 always holds the minimum and thumb 1 the maximum; these getters read the slider's
     * current values on each access.
     */
    internal val minBpmSeekBar get() = bpmSeekBarFilters.getThumb(0).value
    internal val maxBpmSeekBar get() = bpmSeekBarFilters.getThumb(1).value

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_shop_filters, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These run here because synthetic views and viewLifecycleOwner exist only once the view
        // is created.
        initBpmSeekBar()
        initGenreRecycler()
        initMeasureRecycler()
        initTempoRecycler()
        setOnFabClick()
    }

    override fun onFilterClick(
        selectableString: SelectableString,
        stringFilterType: StringFilterType
    ) {
        // The tap is forwarded with its filter type; the lists refresh when the view model emits
        // new selectable string lists.
        shopFiltersViewModel.changeSelectableStringState(selectableString, stringFilterType)

    }

}
