/*
 * Inflates one fixed layout as this fragment's view, with attachToRoot false so the fragment
 * manager adds it to the container; the fragment holds no state or logic.
 */
package pl.weldevo.drumloops.shop.premium.bought

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.extensions.base.BaseFragment
import pl.weldevo.drumloops.R

class ShopPremiumBoughtFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shop_premium_bought, container, false)
    }
}
