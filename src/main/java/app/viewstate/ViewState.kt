/*
 * Plain enum without fields; each constant is a singleton, so states compare with ==.
 */
package app.viewstate

/** The splash screen's state: checking, asking for the ads consent, or done. */
enum class ViewState {
    LOADING, SHOW_GDPR_POP_UP, PROCEED
}
