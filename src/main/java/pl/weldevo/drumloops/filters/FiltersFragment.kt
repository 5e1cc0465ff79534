/*
 * Builds the loop filters screen and keeps its controls in step with a shared filters view model
 * in both directions. View model LiveData (BPM range, checkbox flags, sort model, genre, measure
 * and tempo lists) is observed against the view lifecycle and pushed into a two-thumb slider,
 * checkboxes and four RecyclerViews. User actions go back through updateFilters, updateSortModel
 * or changeSelectableStringState. The BPM labels are repositioned over the slider thumbs after
 * each layout pass. The floating button navigates to the loops screen.
 */
package pl.weldevo.drumloops.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MediatorLiveData
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.addGlobalLayoutListener
import app.ui.extensions.combineLiveData
import app.ui.extensions.observeDistinct
import app.ui.extensions.observeLiveData
import app.ui.extensions.safeNavigate
import app.ui.extensions.base.BaseFragment
import app.util.livedata.FilteredValueObserver
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import io.apptik.widget.MultiSlider
import io.apptik.widget.OnTrackingChangeListener
import io.apptik.widget.setOnTrackingChangeListener
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_filters.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.filters.adapter.FiltersItemAdapter
import pl.weldevo.drumloops.filters.adapter.GenreItemAdapter
import pl.weldevo.drumloops.filters.adapter.OnFiltersClickListener
import pl.weldevo.drumloops.filters.adapter.SortAdapter
import pl.weldevo.drumloops.filters.adapter.StringFilterType
import pl.weldevo.drumloops.filters.model.DEFAULT_MAX_BPM
import pl.weldevo.drumloops.filters.model.DEFAULT_MIN_BPM
import pl.weldevo.drumloops.filters.model.GenreColor
import pl.weldevo.drumloops.filters.model.SelectableString
import pl.weldevo.drumloops.filters.viewmodel.FiltersViewModel
import pl.weldevo.drumloops.filters.viewmodel.IFiltersViewModel

class FiltersFragment : BaseFragment(), OnFiltersClickListener {

    /**
     * Declared as the interface but resolved through Koin as the concrete FiltersViewModel.
     */
    private val filtersViewModel: IFiltersViewModel by viewModel<FiltersViewModel>()
    /**
     * The adapters are assigned inside the init functions. genreAdapter is only set once a
     * non-empty genre color list has arrived.
     */
    private lateinit var sortAdapter: SortAdapter
    private lateinit var genreAdapter: FiltersItemAdapter
    private lateinit var measureAdapter: FiltersItemAdapter
    private lateinit var tempoAdapter: FiltersItemAdapter

    override fun onCreateView(
        inflater: LayoutInflater,

        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_filters, container, false)
    }

    /**
     * Shared callback for the genre, measure and tempo chip adapters. The type argument tells the
     * view model which list the toggled string belongs to.
     */
    override fun onFilterClick(
        selectableString: SelectableString,
        stringFilterType: StringFilterType
    ) {
        filtersViewModel.changeSelectableStringState(selectableString, stringFilterType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!("drumnbasePlay".toLowerCase(Locale.ROOT).contains("japan"))) {
            filterFragmentNewLoopsCheckbox.visibility = View.VISIBLE
            newLoopsIconFilters.visibility = View.VISIBLE
        }

        // Every init call below observes against viewLifecycleOwner, so they must run here rather
        // than in onCreateView.
        setOnFabClick()
        initBpmSeekBar()
        initCheckBox()
        initAllRecyclers()
    }

    private fun initAllRecyclers() {
        initSortRecycler()
        initMeasureRecycler()
        initTempoRecycler()
        initGenreRecycler()
    }

    private fun initBpmSeekBar() {
        BpmSeekBarFilters.setMin(DEFAULT_MIN_BPM)
        BpmSeekBarFilters.setMax(DEFAULT_MAX_BPM)

        // While a thumb is dragged, only the labels follow it. The view model is not written until
        // the drag stops.
        BpmSeekBarFilters.setOnThumbValueChangeListener { _, _, _, _ ->
            updateTempoTexts(minBpmSeekBar, maxBpmSeekBar)
        }

        filtersViewModel.run {
            // Pairs the two BPM values so the first drives thumb 0 (minimum) and the second drives
            // thumb 1 (maximum).
            minBpm.combineLiveData(maxBpm).observeLiveData(viewLifecycleOwner) {
                BpmSeekBarFilters.getThumb(0).setValue(it.first)
                BpmSeekBarFilters.getThumb(1).setValue(it.second)
                updateTempoTexts(it.first, it.second)
            }
        }

        BpmSeekBarFilters.setOnTrackingChangeListener(object : OnTrackingChangeListener {
            override fun onStartTrackingTouch(
                multiSlider: MultiSlider,
                thumb: MultiSlider.Thumb,
                value: Int
            ) {
            }

            override fun onStopTrackingTouch(
                multiSlider: MultiSlider,
                thumb: MultiSlider.Thumb,
                value: Int
            ) {
                // Both bounds are committed together, whichever thumb was moved.
                filtersViewModel.updateFilters {
                    minBpm = minBpmSeekBar
                    maxBpm = maxBpmSeekBar
                }
            }
        })
    }

    private fun initCheckBox() {
        filtersViewModel.run {
            // Setting isChecked here fires the checkbox listener below when the state changes,
            // which writes the same value back through updateFilters.
            isFavouriteOnlySelected.observeDistinct(viewLifecycleOwner) {
                filterFragmentFavouriteLoopsCheckbox.isChecked = it
            }

            filterFragmentFavouriteLoopsCheckbox.setOnCheckedChangeListener { _, isChecked ->
                filtersViewModel.updateFilters {
                    isFavourite = isChecked
                }
            }

            isNewOnlySelected.observeDistinct(viewLifecycleOwner) {
                filterFragmentNewLoopsCheckbox.isChecked = it
            }

            filterFragmentNewLoopsCheckbox.setOnCheckedChangeListener { _, isChecked ->
                filtersViewModel.updateFilters {
                    isNew = isChecked
                }
            }

            isShopOnlySelected.observeDistinct(viewLifecycleOwner) {
                filterFragmentShopLoopsCheckbox.isChecked = it
            }

            filterFragmentShopLoopsCheckbox.setOnCheckedChangeListener { _, isChecked ->
                filtersViewModel.updateFilters {
                    isShop = isChecked
                }
            }
        }
    }


    private fun initSortRecycler() {
        val sortArray = resources.getStringArray(R.array.sort_by)
        sortAdapter = SortAdapter(this::onSortItemClick)
        val layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)

        sortRecyclerFilters.adapter = sortAdapter
        sortRecyclerFilters.itemAnimator = null
        sortRecyclerFilters.layoutManager = layoutManager

        // A null sort model leaves every entry unselected. An entry is selected only when it
        // equals the sortBy enum name exactly, so the sort_by strings must match those names
        // character for character.
        filtersViewModel.sortModel.observe(viewLifecycleOwner) { sort ->
            val tempList = mutableListOf<SelectableString>()
            sortArray.forEach { item ->
                val diff = SelectableString(item, false)
                sort?.let {
                    if (it.sortBy.name == item) {
                        diff.isSelected = true
                    }
                }
                tempList.add(diff)
            }
            sortAdapter.updateList(tempList)
        }
    }

    private fun initGenreRecycler() {
        val genreColors = filtersViewModel.genreColors
        // Only pass on genre color lists that are not empty
        val nonEmptyGenreColors = MediatorLiveData<List<GenreColor>>()
        // The cast lets the filter predicate check emptiness on the untyped value it receives.
        nonEmptyGenreColors.addSource(genreColors, FilteredValueObserver({ (it as List<*>).isNotEmpty() }, nonEmptyGenreColors))
        nonEmptyGenreColors
            .observeLiveData(viewLifecycleOwner) {
                // The genre adapter needs the color list, so it is built here. The genre list
                // observer is attached inside this block so updateList never runs before
                // genreAdapter is initialized.
                genreAdapter = GenreItemAdapter(StringFilterType.GENRE, this, it)
                genreRecyclerFilters.adapter = genreAdapter
                genreRecyclerFilters.itemAnimator = null

                val manager = FlexboxLayoutManager(context)
                manager.flexWrap = FlexWrap.WRAP
                genreRecyclerFilters.layoutManager = manager

                filtersViewModel.genreSelectableStringList.observe(viewLifecycleOwner) { list ->
                    if (list.size != 1)
                        genreAdapter.updateList(list)
                    if (list.size == 1)
                        hideViewsOneGenreCase()
                }
            }
    }

    private fun initMeasureRecycler() {
        measureAdapter = FiltersItemAdapter(StringFilterType.MEASURE, this)
        measureRecyclerFilters.adapter = measureAdapter
        measureRecyclerFilters.itemAnimator = null
        measureRecyclerFilters.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        // Measure and tempo lists go straight to their adapters with no filtering.
        filtersViewModel.measureSelectableStringList.observeLiveData(viewLifecycleOwner, measureAdapter::updateList)
    }

    private fun initTempoRecycler() {
        tempoAdapter = FiltersItemAdapter(StringFilterType.TEMPO, this)
        tempoRecyclerFilters.adapter = tempoAdapter
        tempoRecyclerFilters.itemAnimator = null
        tempoRecyclerFilters.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        filtersViewModel.tempoSelectableStringList.observeLiveData(viewLifecycleOwner, tempoAdapter::updateList)
    }

    /**
     * Passed to SortAdapter as a function reference. The sort model is updated before the click is
     * reported to analytics.
     */
    internal fun onSortItemClick(string: SelectableString) {
        filtersViewModel.updateSortModel(string)
        filtersViewModel.sendOnSortClickToAnalytics(string)
    }

    private fun setOnFabClick() = fabButtonFilters.setOnClickListener {
        NavHostFragment.findNavController(this).safeNavigate(R.id.action_filtersFragment_to_loopsFragment)
    }

    private fun updateTempoTexts(minBpm: Int, maxBpm: Int) {
        minSeekBarValue.text = minBpm.toString()
        maxSeekBarValue.text = maxBpm.toString()
        // measureTexts needs each label's width after its new text is laid out, so it is
        // registered as a layout callback rather than called directly.
        minSeekBarValue.addGlobalLayoutListener(::measureTexts)
    }

    private fun measureTexts() {
        // Centers the label on its thumb using slider x + thumb center − half the label width. For
        // example, slider x 20, thumb center 100 and label width 31 give 20 + 100 − 15 = 105,
        // since width / 2 is integer division.
        minSeekBarValue.x =
            BpmSeekBarFilters.x + BpmSeekBarFilters.getThumb(0).thumb.bounds.exactCenterX() - minSeekBarValue.width / 2
        maxSeekBarValue.x =
            BpmSeekBarFilters.x + BpmSeekBarFilters.getThumb(1).thumb.bounds.exactCenterX() - maxSeekBarValue.width / 2
    }

    private fun hideViewsOneGenreCase() {
        // Hides both the genre description and its list, leaving the other filters in place.
        genreDescriptionFilters.visibility = View.GONE
        genreRecyclerFilters.visibility = View.GONE
    }

    /**
     * Reads the live thumb positions, so during a drag these return the dragged values rather than
     * the view model's.
     */
    private val minBpmSeekBar get() = BpmSeekBarFilters.getThumb(0).value
    private val maxBpmSeekBar get() = BpmSeekBarFilters.getThumb(1).value
}
