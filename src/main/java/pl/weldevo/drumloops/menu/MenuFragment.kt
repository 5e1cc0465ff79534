/*
 * Menu screen: onViewCreated shows the social link icons unless a fixed product string contains
 * "japan", then observes the view model's skuList and wires the upgrade button and icon clicks.
 * Each skuList emission decides whether any premium product is owned, swaps in a
 * PreferencesFragment built with that flag, shows or hides the premium offer texts and, for
 * owners, changes the logo. The icon clicks open URL resources through MainActivity.
 */
package pl.weldevo.drumloops.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.commit
import androidx.navigation.fragment.findNavController
import app.ui.extensions.base.BaseFragment
import app.ui.extensions.openUrl
import app.ui.extensions.safeNavigate
import com.bumptech.glide.Glide
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import java.util.Locale

class MenuFragment : BaseFragment() {

    /**
     * Null while detached, so the URL clicks do nothing then; an activity of another type makes
     * the cast throw ClassCastException.
     */
    private val mainActivity: MainActivity?
        get() = activity as MainActivity?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_menu, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(!("drumnbasePlay".lowercase(Locale.ROOT).contains("japan"))) {
            showExternalLinks()
        }
        // Observing with viewLifecycleOwner stops updates once this view is destroyed, so the
        // handler only runs while the view exists for its requireView calls.
        observePaymentStatus()
        setupGetPremiumButton()
        setOnButtonClicks()
    }

    private fun observePaymentStatus() {
        viewModel.skuList.observe(viewLifecycleOwner) { buyList ->
            onNoAdsChange(list = buyList)
        }
    }

    private fun showExternalLinks() {
        requireView().findViewById<ImageView>(R.id.twitterMenuImageView).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.weldevoMenuImageView).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.youtubeMenuImageView).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.facebookMenuImageView).visibility = View.VISIBLE
    }

    private fun onNoAdsChange(list: List<String>) {
        // Returns without changes if the fragment has no context.
        val activity = context ?: return
        val packageName = activity.packageName ?: return
        // Each id must carry the package prefix: with package p, a list holding "p.subs_6" counts
        // as owned, but a bare "subs_6" does not.
        val boug =
            list.contains("$packageName.subs_1")
                    || list.contains("$packageName.subs_6")
                    || list.contains("$packageName.subs_12")
                    || list.contains("$packageName.subs_plus_forever")
                    || list.contains("$packageName.noads")
                    || list.contains("$packageName.premium")
        // This runs on every emission, so the preferences child fragment is replaced each time
        // with the current flag.
        setPrefFragment(boug)
        // The premium offer is hidden for paying users and in the Japanese build
        val visibility = if (!boug && !("drumnbasePlay".lowercase(Locale.ROOT).contains("japan"))) View.VISIBLE else View.GONE
        setupPremiumViewsVisibility(visibility)
        if (!boug) return
        val requestBuilder = Glide.with(this).load(R.drawable.logo_dl)
        requestBuilder.into(requireView().findViewById<ImageView>(R.id.menuLogoImageView))
        // Clearing the color filter and tint list shows logo_dl in its own colours.
        requireView().findViewById<ImageView>(R.id.menuLogoImageView).clearColorFilter()
        requireView().findViewById<ImageView>(R.id.menuLogoImageView).imageTintList = null
    }

    private fun setupPremiumViewsVisibility(visibility: Int) {
        requireView().findViewById<TextView>(R.id.upgrade).visibility = visibility
        requireView().findViewById<TextView>(R.id.withText).visibility = visibility
        requireView().findViewById<TextView>(R.id.getText).visibility = visibility
        requireView().findViewById<TextView>(R.id.fullAccessText).visibility = visibility
        requireView().findViewById<TextView>(R.id.andText).visibility = visibility
        requireView().findViewById<TextView>(R.id.removeAdsText).visibility = visibility
        requireView().findViewById<TextView>(R.id.subscriptionsText).visibility = visibility
    }

    private fun setPrefFragment(premiumEnabled: Boolean) {
        val prefFrag = PreferencesFragment.newInstance(premiumEnabled)
        childFragmentManager.commit {
            // The container is found by its view only to read its id, so replace() targets that
            // FrameLayout.
            replace(requireView().findViewById<FrameLayout>(R.id.preferencesFragment).id, prefFrag)
        }
    }

    private fun setupGetPremiumButton() {
        // The upgrade text is one of the premium views hidden for owners, so this click is
        // reachable only while the offer shows.
        requireView().findViewById<TextView>(R.id.upgrade).setOnClickListener {
            findNavController().safeNavigate(R.id.action_menuFragment_to_subscribeFragment)
        }
    }

    /**
     * Listeners are set even when the link icons stay hidden.
     */
    private fun setOnButtonClicks() {
        onFacebookIconClick()
        onYoutubeIconClick()
        onTwitterIconClick()
        onWeldevoIconCLick()
    }

    private fun onFacebookIconClick() {
        requireView().findViewById<ImageView>(R.id.facebookMenuImageView).setOnClickListener {
            mainActivity?.openUrl(getString(R.string.facebook_url_weldevo))
        }
    }

    private fun onYoutubeIconClick() {
        requireView().findViewById<ImageView>(R.id.youtubeMenuImageView).setOnClickListener {
            mainActivity?.openUrl(getString(R.string.youtube_weldevo))
        }
    }

    private fun onTwitterIconClick() {
        requireView().findViewById<ImageView>(R.id.twitterMenuImageView).setOnClickListener {
            mainActivity?.openUrl(getString(R.string.twitter_url_weldevo))
        }
    }

    private fun onWeldevoIconCLick() {
        requireView().findViewById<ImageView>(R.id.weldevoMenuImageView).setOnClickListener {
            mainActivity?.openUrl(getString(R.string.url_weldevo_webpage))
        }
    }

}
