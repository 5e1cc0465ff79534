/*
 * Groups fixed string values: an app-open key, event texts for unlocking, for where payment was
 * opened, for shop pack selection and opening, for filter use, renaming, drag and drop and loop
 * duplication, plus screen names and item keys.
 */
package pl.weldevo.drumloops.utils

interface ConstForAnalytics {
    companion object {
        const val APP_OPEN = "app_open"

        const val LOOP_IS_ADDED_BY_AD = "Unlock loop by interstitial"

        /**
         * The six WAS_CALLED_ values share the prefix "Payment was called from" and differ only in
         * the source named after it.
         */
        const val WAS_CALLED_SPLASH = "Payment was called from Splash"
        const val WAS_CALLED_MENU = "Payment was called from Menu"
        const val WAS_CALLED_FROM_PAYMENT_FRAGMENT = "Payment was called from payment/ads popup"
        const val WAS_CALLED_SHOP_PREMIUM_SCREEN = "Payment was called from Shop Premium Screen"
        const val WAS_CALLED_ARR_LIST_FRAGMENT = "Payment was called from Arr List Fragment"
        const val WAS_CALLED_ARR_LOOP_PICKER_FRAGMENT =
            "Payment was called from Arr Loop Picker"

        const val FILTERS_SCREEN = "Filters Fragment"

        const val SHOP_FILTERS_SCREEN = "Shop Filters Fragment"
        /**
         * The three selection texts end in "was selected" and the matching _LOOPS texts end in
         * "was open", one pair for each of basic, mega and giga.
         */
        const val SHOP_BASIC_PACK = "Basic pack was selected"
        const val SHOP_MEGA_PACK = "Mega pack was selected"
        const val SHOP_GIGA_PACK = "Giga pack was selected"
        const val SHOP_BASIC_PACK_LOOPS = "Basic pack was open"
        const val SHOP_MEGA_PACK_LOOPS = "Mega pack was open"
        const val SHOP_GIGA_PACK_LOOPS = "Giga pack was open"

        /**
         * These screen values are written as joined names, unlike FILTERS_SCREEN and
         * SHOP_FILTERS_SCREEN, which contain spaces.
         */
        const val ARR_COMPONENTS_SCREEN = "ArrComponentFragment"
        const val ARR_LIST_SCREEN = "ArrListFragment"
        const val ARR_LOOP_PICKER = "LoopPicker"

        /**
         * Item keys are lower-case snake case, unlike the sentence-style event texts.
         */
        const val ARR_ITEM = "arr_item"
        const val SHOP_ITEM = "shop_item"
        const val SORT_ITEM = "sort_item"

        const val SHOP_FILTERS_USED = "Shop filters was used"

        const val LOOPS_SCREEN = "LoopsFragment"
        const val SHOP_SCREEN = "ShopFragment"
        const val SHOP_LOOPS_SCREEN = "ShopLoopsListFragment"

        const val CHANGE_LOOP_NAME_EVENT = "Loop name was changed"

        const val DRAG_N_DROP = "Drag and drop was used"

        const val DUPLICATED_LOOP_FOR_ARR = "Duplicate loop for arr"

        const val SIZE_OF_ARR = "Arr components size"
    }
}
