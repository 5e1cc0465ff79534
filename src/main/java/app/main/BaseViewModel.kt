/*
 * Abstract ViewModel with application access. Subclasses complete it by implementing
 * MainViewModelApi.
 */
package app.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel

abstract class BaseViewModel(
    application: Application
) : AndroidViewModel(application), MainViewModelApi
