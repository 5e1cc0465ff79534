/*
 * Host contract for showing or hiding ads and supplying the ViewModel factory component.
 */
package app.main

interface MainHost {
    fun hideAds()
    fun showAds()
    fun getViewModelFactory(): AppComponent
}
