/*
 * Feeds the shop's ViewPager2 with one ShopPackFragment per page. The page count comes from
 * ShopFragment.TAB_COUNT.
 */
package pl.weldevo.drumloops.shop.shop.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import pl.weldevo.drumloops.shop.shop.ShopFragment
import pl.weldevo.drumloops.shop.shop.pack.ShopPackFragment

/** The shop's pages: the basic, mega and giga pack lists. */
class ShopAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = ShopFragment.TAB_COUNT

    /**
     * The page position is passed as the tab index, so positions must line up with ShopFragment's
     * tab position constants.
     */
    override fun createFragment(position: Int): Fragment = ShopPackFragment.newInstance(position)
}
