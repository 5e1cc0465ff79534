/*
 * Holder whose properties are read-only references set once through the constructor; the debug
 * flag is exposed as isInDebugMode.
 */
package core.config

import app.main.StoreType

/**
 * The app's ads, store and build settings.
 */
class AppConfig(
    val admobBanner: String,
    val admobInter: String,
    val admobRewarded: String,
    val store: StoreType,
    val shops: ArrayList<String>,
    val adMob: Boolean,
    inDebugMode: Boolean
) {
    val isInDebugMode: Boolean = inDebugMode
}
