/*
 * Handles ad consent: it requests or updates consent, reports the answer through a callback and
 * shows the form.
 */
package app.ads

interface ConsentFlow : Enableable {

    fun setPersonalized(personalized: Boolean)

    fun requestConsent(callback: (consent: Boolean) -> Unit)

    fun updateConsent(nonEea: Boolean, callback: (consent: Boolean) -> Unit)

    fun show()
}
