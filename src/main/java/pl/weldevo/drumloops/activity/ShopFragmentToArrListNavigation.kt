/*
 * When invoked, ignores its Boolean and calls safeNavigate on the activity's navController with
 * action_shopFragment_to_arrListFragment.
 */
package pl.weldevo.drumloops.activity

import app.ui.extensions.safeNavigate
import pl.weldevo.drumloops.R

class ShopFragmentToArrListNavigation(private val activity: MainActivity) : (Boolean)->Unit {
    override fun invoke(p1: Boolean) {
        activity.navController.safeNavigate(R.id.action_shopFragment_to_arrListFragment)
    }

}
