/*
 * Provides MainViewModel on demand as a () -> ViewModel: each invoke asks Koin through
 * owner.getViewModel with the given qualifier and parameters, so one instance is shared per
 * ViewModelStoreOwner.
 */
package pl.weldevo.drumloops.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import pl.weldevo.drumloops.activity.viewmodel.MainViewModel

class MainViewModelLazy(private val owner: ViewModelStoreOwner, val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return owner.getViewModel(qualifier, null, MainViewModel::class, parameters)
    }
}
