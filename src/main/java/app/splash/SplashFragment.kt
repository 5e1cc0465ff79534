/*
 * Inflates the splash layout and watches the splash state. Both view models are started only on a
 * fresh creation.
 */
package app.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.extensions.base.BaseFragment
import app.viewstate.ViewState
import corelib.android.ui.base.BaseActivity
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity

/**
 * The splash screen: starts the core services (billing, ads), runs the splash flow and, when it
 * proceeds, hands over to the loops list.
 */
class SplashFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_splash, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The splash view model is scoped to the activity, so it outlives a recreated fragment.
        val splashViewModel = SplashViewModel.get(requireActivity() as BaseActivity)
        // Observed with the view's lifecycle. PROCEED makes the host activity close the splash,
        // and every other state is ignored.
        splashViewModel.viewStateLiveData.observe(viewLifecycleOwner) {
            if (it == ViewState.PROCEED) (activity as MainActivity).onCloseSplash()
        }
        // After a recreation the saved state is non-null, so neither start runs a second time.
        if (savedInstanceState == null) {
            viewModel.start()
            splashViewModel.start()
        }
    }
}
