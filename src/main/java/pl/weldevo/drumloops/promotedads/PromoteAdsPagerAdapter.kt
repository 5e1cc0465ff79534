/*
 * Pages through promoted apps, one icon per page, each loaded from assets by package name. Each
 * page's view is both added to the pager and returned as its key. That is why isViewFromObject
 * compares the view to the key and destroyItem removes the key as a view. Tapping an icon opens
 * the promotion dialog through the callback, except for one package that goes straight to its
 * store page.
 */
package pl.weldevo.drumloops.promotedads

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.ui.extensions.openMarketLink
import com.bumptech.glide.Glide
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.utils.moreapps.MoreAppsModel

internal class PromoteAdsPagerAdapter constructor(
    private val activity: Activity,
    private val listItems: List<MoreAppsModel>,
    private val openPromoteAdsDialog: (String, String) -> Unit
) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(activity)
        // Inflated with no parent; the view is attached to the container further down.
        val promoteIcon =
            inflater.inflate(R.layout.item_view_pager_promote_icon, null)
        val moreAppsModel = listItems[position]
        Glide.with(activity)
            .load("file:///android_asset/moreapps/${moreAppsModel.packageName}.png")
            .into(promoteIcon.findViewById<ImageView>(R.id.imageAds))
        promoteIcon.tag = position

        onItemClick(promoteIcon, listItems[position])

        container.addView(promoteIcon)
        return promoteIcon
    }


    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return listItems.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    private fun onItemClick(view: View, model: MoreAppsModel) {
        view.setOnClickListener {
            if (model.packageName == "pl.weldevo.muso") {
                activity.openMarketLink(model.packageName)
            } else {
                openPromoteAdsDialog(model.packageName, model.name)
            }
        }
    }

}
