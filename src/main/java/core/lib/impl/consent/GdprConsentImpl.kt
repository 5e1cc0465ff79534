/*
 * Maps the app's consent interface onto the consent SDK: the region comes from the SDK's
 * information, and the chosen status is kept as an int in the SDK's preferences. Each observe call
 * answers once and synchronously with the current value; later changes call nothing.
 */
package core.lib.impl.consent

import androidx.activity.ComponentActivity
import app.consent.ConsentStatus
import app.consent.GdprConsentManager
import app.consent.RegionStatus
import com.google.android.gms.internal.consent_sdk.ConsentSdk
import pl.weldevo.drumloops.R

/**
 * The ads consent kept by the consent SDK: the region it reports, and the consent status in its
 * store ("consent_status": 0 not asked, 1 non-personalised, 2 personalised). Outside the EEA ads
 * are personalised without asking.
 */
class GdprConsentImpl(private val activity: ComponentActivity) : GdprConsentManager {

    /**
     * Fetched anew on every access, so each read sees the SDK's current information.
     */
    private val information get() = ConsentSdk.get(activity).getInformation()

    /**
     * A missing key reads as 0, the not-asked value.
     */
    private val storedStatus get() = information.store.preferences.getInt("consent_status", 0)

    override fun setStatus(status: ConsentStatus) {
        // An exhaustive when over the enum with no else, so a new ConsentStatus fails to compile
        // until it is mapped here.
        val stored = when (status) {
            // Both personalised cases store 2; inside the EEA a stored 2 reads back as
            // PERSONALIZED_SHOWED.
            ConsentStatus.PERSONALIZED_NON_UE, ConsentStatus.PERSONALIZED_SHOWED -> 2
            // The error case is not kept apart: NON_PERSONALIZED_ERROR stores 1, which
            // observeStatus later returns as NON_PERSONALIZED_SHOWED.
            ConsentStatus.NON_PERSONALIZED_SHOWED, ConsentStatus.NON_PERSONALIZED_ERROR -> 1
            ConsentStatus.UNINITIALIZED -> 0
        }
        information.store.preferences.edit().putInt("consent_status", stored).apply()
    }

    /** True for personalised ads, false for non-personalised ones, null while not asked yet. */
    override fun observeConsent(callback: (Boolean?) -> Unit) = callback(
        if (!information.isInsideEea()) true else when (storedStatus) { 2 -> true; 1 -> false; else -> null }
    )

    override fun observeRegion(callback: (RegionStatus) -> Unit) =
        callback(if (information.isInsideEea()) RegionStatus.UE else RegionStatus.NON_UE)

    /**
     * Outside the EEA the stored value is never read; inside it, an unknown value such as 3 gives
     * UNINITIALIZED.
     */
    override fun observeStatus(callback: (ConsentStatus) -> Unit) = callback(
        if (!information.isInsideEea()) ConsentStatus.PERSONALIZED_NON_UE
        else when (storedStatus) {
            2 -> ConsentStatus.PERSONALIZED_SHOWED
            1 -> ConsentStatus.NON_PERSONALIZED_SHOWED
            else -> ConsentStatus.UNINITIALIZED
        }
    )

    /**
     * Resources are read on each access, so the texts follow the current configuration's locale.
     */
    override val title: String get() = activity.getString(R.string.consent_title)
    override val message: String get() = activity.getString(R.string.consent_message)
    override val acceptLabel: String get() = activity.getString(R.string.consent_accept)
    override val learnMoreLabel: String get() = activity.getString(R.string.consent_learn_more)
    override val settingsLabel: String get() = activity.getString(R.string.consent_settings)
    override val declineLabel: String get() = activity.getString(R.string.consent_decline)
    override val policyUrl: String get() = activity.getString(R.string.privacy_policy_url)
    override val offlinePolicyTitle: String get() = activity.getString(R.string.consent_offline_policy_title)
    override val offlinePolicyText: String get() = activity.getString(R.string.consent_offline_policy_text)
}
