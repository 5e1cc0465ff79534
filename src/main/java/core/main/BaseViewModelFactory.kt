/*
 * Factory base whose create always returns a new MainViewModel built from the application and the
 * subclass's four components.
 */
package core.main

import androidx.lifecycle.ViewModel
import app.core.main.MainViewModel
import app.main.AppComponent

/**
 * Makes the core main view model from the ads, consent, billing and config objects the subclass
 * supplies; each is read once, when the view model is made.
 */
abstract class BaseViewModelFactory(open val coreMainActivity: CoreMainActivity) : AppComponent {

    /**
     * T is erased, so this cast is unchecked here; a request for an unrelated class fails only
     * where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        MainViewModel(coreMainActivity.application, ads, gdprConsent, payments, appConfig) as T
}
