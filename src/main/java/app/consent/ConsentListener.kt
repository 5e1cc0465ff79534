/*
 * Callbacks from a consent screen: the user picks paying, or accepts with a personalization
 * choice.
 */
package app.consent

interface ConsentListener {
    fun clickPay()
    fun onConsentAccepted(personalized: Boolean)
}
