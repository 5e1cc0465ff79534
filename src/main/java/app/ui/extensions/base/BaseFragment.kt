/*
 * Each access looks up the activity again, so it throws unless the fragment is attached to a
 * BaseActivity.
 */
package app.ui.extensions.base

import androidx.fragment.app.Fragment
import app.core.main.MainViewModel
import corelib.android.ui.base.BaseActivity

/**
 * A screen of a BaseActivity. [viewModel] is the activity's core main view model (billing, ads,
 * consent), the same instance the activity and every other screen use.
 */
abstract class BaseFragment : Fragment() {

    val viewModel: MainViewModel
        get() = (requireActivity() as BaseActivity).getCoreMainVM()
}
