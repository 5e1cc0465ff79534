package app.ads

interface InterstitialAd : Enableable {

    val isLoaded: Boolean

    /**
     * The callback is nullable; pass null to load without hearing the outcome.
     */
    fun load(callback: ((loaded: Boolean) -> Unit)?)

    /** Shows the loaded ad; [onClosed] runs once the user has closed it. */
    fun show(onClosed: () -> Unit)
}
