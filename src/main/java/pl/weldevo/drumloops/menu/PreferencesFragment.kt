/*
 * Shows the app's settings menu, inflated from a preference XML resource, and wires each entry to
 * an action. The entries open in-app screens through the navigation controller, launch external
 * web pages, or write the keep-on-screen setting through MenuViewModel. The reset-ads entry sends
 * an event to the activity-scoped view model, and the no-ads flag passed to newInstance decides
 * whether that entry is visible. Visibility is settled in onViewCreated before the listeners are
 * attached.
 */
package pl.weldevo.drumloops.menu

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import app.core.main.MainViewModel
import app.core.main.ResetAdsAction
import app.ui.extensions.openUrl
import app.main.BaseViewModel
import app.main.StoreType
import app.ui.extensions.showToast
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.ViewModelFactory
import pl.weldevo.drumloops.menu.settings.SettingsModel
import pl.weldevo.drumloops.menu.viewmodel.MenuViewModel

class PreferencesFragment : PreferenceFragmentCompat() {

    /**
     * Scoped to the host activity, so events posted here reach the same model the activity
     * observes.
     */
    private val mainViewModel by sharedViewModel<BaseViewModel>()
    private val menuViewModel by viewModel<MenuViewModel>()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.menu, rootKey)
    }

    /**
     * Visibility is fixed before the base view setup and the listeners run afterwards.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        manageResetAdsButton()
        changePrefsVisibility()
        listView.isVerticalScrollBarEnabled = true
        // With an unbounded fade delay, the scrollbar stays visible instead of fading out.
        listView.scrollBarFadeDuration = Integer.MAX_VALUE
        super.onViewCreated(view, savedInstanceState)
        setClickListeners()
    }

    private fun changePrefsVisibility() {
        if(!"drumnbasePlay".lowercase(Locale.ROOT).contains("japan")){

        }
    }

    // The reset-ads entry is hidden once no-ads was bought and for the japan flavor.
    private fun manageResetAdsButton() {
        // Null when the fragment was built without arguments, such as when not created through
        // newInstance; the reset entry then stays visible unless the japan check is true.
        val isNoAdsBought = arguments?.getBoolean(PREF_IS_NO_ADS_BOUGHT, false)
        val isJapanTarget = "drumnbasePlay".lowercase(Locale.ROOT).contains("japan")
        // Example: newInstance(true) gives isNoAdsBought = true, so showResetAdsPref is false and
        // the entry is hidden.
        val showResetAdsPref = isNoAdsBought != true && !isJapanTarget
        val pref = findPreference<Preference>("resetAdsPreferences")
        // Writes only on a change, and silently does nothing if the XML lacks this key.
        if (pref != null && pref.isVisible != showResetAdsPref) {
            pref.isVisible = showResetAdsPref
        }
    }

    /**
     * Entries whose keys are absent from the XML are skipped by the null-safe calls inside each
     * helper.
     */
    private fun setClickListeners() {
        onKeepOnScreen()
        onAboutUsClick()
        onFaqClick()
        onMoreAppsClick()
        onResetAdsPrefClick()
        onCreditsClick()
        onPrivacyPolicy()
        onTermsOfUse()
    }

    private fun onAboutUsClick() {
        val pref = findPreference<Preference>("aboutUs")
        pref?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            val navController = NavHostFragment.findNavController(this)
            navController.navigate(R.id.action_menuFragment_to_aboutUsFragment)
            return@OnPreferenceClickListener false
        }
    }

    private fun onFaqClick() {
        val pref = findPreference<Preference>("faq")
        pref?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            val navController = NavHostFragment.findNavController(this)
            navController.navigate(R.id.action_menuFragment_to_faqFragment)
            return@OnPreferenceClickListener false
        }
    }

    private fun onMoreAppsClick() {
        val pref = findPreference<Preference>("moreApps")
        pref?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            try {
                // The store choice picks which listing URL opens; any store other than HUAWEI uses
                // the web page URL.
                if (ViewModelFactory.store() == StoreType.HUAWEI)
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.hms_url))
                        )
                    )
                else
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.drums_web_page_url))
                        )
                    )
            } catch (e: Exception) {
                // Any exception from startActivity, such as no app able to handle the view intent,
                // ends here as a toast rather than a crash.
                context?.showToast(getString(R.string.msg_browser_not_found_weldevo))
            }
            return@OnPreferenceClickListener false
        }
    }

    private fun onResetAdsPrefClick() {
        val pref = findPreference<Preference>("resetAdsPreferences")
        pref?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                (mainViewModel as MainViewModel).run {
                    // Huawei builds get a plain huaweiEvent signal, while other stores go through
                    // the consent event stream with a ResetAdsAction bound to this model.
                    if (billingProvider.storeType == StoreType.HUAWEI)
                        huaweiEvent.value = Unit
                    else consentEvents.postEvent(ResetAdsAction(this))
                }
                return@OnPreferenceClickListener false
            }
    }

    private fun onCreditsClick() {
        val pref = findPreference<Preference>("credits")
        pref?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            val navController = NavHostFragment.findNavController(this)
            navController.navigate(R.id.action_menuFragment_to_creditsFragment)
            return@OnPreferenceClickListener false
        }
    }

    private fun onKeepOnScreen() {
        val pref = findPreference<SwitchPreference>("keepOnScreen")
        // Each emission re-syncs the switch and rebinds the change listener, so the listener
        // always holds the latest model.
        menuViewModel.settingsModel.observe(viewLifecycleOwner) { model ->
            model?.run {
                pref?.isChecked = keepOnScreen
            } ?: menuViewModel.changeKeepOnScreen(
                SettingsModel().apply {
                    keepOnScreen = true
                }
            )
            pref?.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { preference, newValue ->
                    handleKeepOnScreenChange(model, preference, newValue)
                }
        }
    }

    private fun handleKeepOnScreenChange(
        model: SettingsModel,
        preference: Preference,
        newValue: Any?
    ): Boolean {
        // The switch always supplies a Boolean here, so the cast holds for this preference.
        model.keepOnScreen = newValue as Boolean
        menuViewModel.changeKeepOnScreen(model)
        // Returning false stops the switch from toggling itself; its checked state changes only
        // when the saved model comes back through the observer.
        return false
    }

    private fun onPrivacyPolicy() {
        val pref = findPreference<Preference>("privacyPolicy")
        pref?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.privacy_policy_url))
                    )
                )
            } catch (e: Exception) {
                context?.showToast(getString(R.string.msg_browser_not_found_weldevo))
            }
            return@OnPreferenceClickListener false
        }
    }


    private fun onTermsOfUse() {
        val pref = findPreference<Preference>("termsOfUse")
        pref?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            try {
                // Unlike the other links, this address is inline rather than a string resource,
                // and it is opened through the openUrl extension.
                openUrl(activity, "https://legal.example/terms?platform=android")
            } catch (e: Exception) {
                context?.showToast(getString(R.string.msg_browser_not_found_weldevo))
            }
            return@OnPreferenceClickListener false
        }
    }

    companion object {
        const val PREF_IS_NO_ADS_BOUGHT =
            "is_no_ads_bought_pref_fr"

        /**
         * The flag is read once by manageResetAdsButton when the view is created.
         */
        fun newInstance(isNoAdsBought: Boolean): Fragment =
            PreferencesFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(PREF_IS_NO_ADS_BOUGHT, isNoAdsBought)
                }
            }
    }

}
