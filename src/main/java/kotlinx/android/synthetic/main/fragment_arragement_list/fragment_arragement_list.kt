// Stand-in for what the Kotlin Android Extensions plugin generates from layout/fragment_arragement_list.xml (the plugin does not load in this build).
package kotlinx.android.synthetic.main.fragment_arragement_list

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import pl.weldevo.drumloops.R

/**
 * Typed as ViewPager so an adapter can be set directly; another class under this id throws
 * ClassCastException on access.
 */
val Fragment.promotedAdsViewPagerEmptyArr: ViewPager get() = requireView().findViewById(R.id.promotedAdsViewPagerEmptyArr)
val Fragment.promotedAdsViewPagerSummaryEmptyArr: View get() = requireView().findViewById(R.id.promotedAdsViewPagerSummaryEmptyArr)
val Fragment.addArrArrangement: View get() = requireView().findViewById(R.id.addArrArrangement)
val Fragment.addArrEmptyArr: View get() = requireView().findViewById(R.id.addArrEmptyArr)
/**
 * Searched for anew on every read, so a loop that reads it repeatedly also repeats the lookup.
 */
val Fragment.arrangementRecycleView: RecyclerView get() = requireView().findViewById(R.id.arrangementRecycleView)
/**
 * Throws IllegalStateException outside the fragment's view lifetime, and NullPointerException if
 * the layout lacks the id.
 */
val Fragment.emptyArrLayout: View get() = requireView().findViewById(R.id.emptyArrLayout)
val Fragment.arrListLayout: View get() = requireView().findViewById(R.id.arrListLayout)
