package app.consent

/**
 * Texts for the consent prompt, shared with GdprConsentManager by inheritance.
 */
interface ConsentTexts {
    val title: String
    val message: String
    val acceptLabel: String
    val learnMoreLabel: String
    val settingsLabel: String
    val declineLabel: String
    val policyUrl: String
    /** The policy shown in the consent dialog while offline. */
    val offlinePolicyTitle: String
    val offlinePolicyText: String
}
