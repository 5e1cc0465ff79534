/*
 * States of consent handling, from uninitialized through personalized or non-personalized display
 * to error.
 */
package app.consent

 enum class ConsentStatus {
    PERSONALIZED_NON_UE, PERSONALIZED_SHOWED, NON_PERSONALIZED_SHOWED, UNINITIALIZED, NON_PERSONALIZED_ERROR
}
