/*
 * Tells apart the three app stores: Google Play, Samsung and Huawei.
 */
package app.main

enum class StoreType {
    GOOGLE_PLAY,
    SAMSUNG,
    HUAWEI
}
