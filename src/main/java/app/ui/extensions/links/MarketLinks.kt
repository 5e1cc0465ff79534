/*
 * Holds the store page prefix that app links are built from.
 */
package app.ui.extensions.links

/**
 * A store page is the prefix followed by the app's package name.
 */
object MarketLinks {
    const val marketLinkPrefix = "https://play.google.com/store/apps/details?id="
}
