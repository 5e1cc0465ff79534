package ui.consent.listeners;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {

    public final ConsentDialogFragment _consentView;

    public RetryClickListener(ConsentDialogFragment consentView) {
        _consentView = consentView;
    }

    @Override
    public final void onClick(View v) {
        // Only leaves the policy screen; taps while already on the main screen do nothing.
        if (!_consentView.isMainScreen) {
            _consentView.showMainScreen();
        }
    }
}
