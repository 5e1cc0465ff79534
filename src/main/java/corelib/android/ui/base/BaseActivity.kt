/*
 * Host activity base that builds the core main view model lazily on the first getCoreMainVM call
 * and reports whether fragment transactions can still be committed.
 */
package corelib.android.ui.base

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.core.main.MainViewModel
import app.main.AppComponent
import app.main.BaseViewModel
import app.main.MainHost

/**
 * The app's host activity. The core main view model is made by [getViewModelFactory] and kept in
 * the activity's ViewModelStore under BaseViewModel, so a screen that asks the store for a
 * BaseViewModel (e.g. Koin's sharedViewModel) gets this same instance.
 */
abstract class BaseActivity : AppCompatActivity(), MainHost {

    abstract override fun getViewModelFactory(): AppComponent

    /**
     * Created on first access through the activity's ViewModelStore, so it must not be read before
     * the activity is attached to its application (before onCreate); the factory must return a
     * MainViewModel for BaseViewModel or the cast throws.
     */
    private val coreMainViewModel: MainViewModel by lazy {
        ViewModelProvider(this, getViewModelFactory()).get(BaseViewModel::class.java) as MainViewModel
    }

    fun getCoreMainVM(): MainViewModel = coreMainViewModel

    /** False once the state is saved, when a fragment transaction would throw. */
    val canCommitFragments: Boolean
        get() = !supportFragmentManager.isStateSaved
}
