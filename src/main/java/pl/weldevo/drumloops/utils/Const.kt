/*
 * Shared constants: asset path prefixes and file extensions, progress refresh delays, a
 * placeholder price text, a messaging topic name and a day count.
 */
package pl.weldevo.drumloops.utils

interface Const {
    companion object {
        const val MORE_APPS_PACKAGE = "moreapps/"
        const val DRUMMERS_PACKAGE = "drummers/"
        const val FILE_ANDROID_ASSET = "file:///android_asset/"
        const val PNG = ".png"
        const val OGG = ".ogg"
        const val NO_PLAYING_ANYTHING = -1
        /**
         * Both delays are in milliseconds, and the first refresh waits longer, 250 against 100.
         */
        const val INITIAL_REFRESH_PROGRESS_DELAY_MS = 250L
        const val REFRESH_PROGRESS_DELAY_MS = 100L
        const val ZERO_PROGRESS = 0F
        const val PRICE_EMPTY = "--,--"

        const val FCM_SHOP_SALE_TOPIC = "discount-offers"

        const val SHOP_FIRST_OPEN_SALE_DAYS_COUNT = 2
    }
}
