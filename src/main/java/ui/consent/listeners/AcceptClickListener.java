package ui.consent.listeners;

import android.view.View;

import app.consent.ConsentListener;

public final class AcceptClickListener implements View.OnClickListener {
    public final ConsentDialogFragment activity;

    public AcceptClickListener(final ConsentDialogFragment _activity) {
        activity = _activity;
    }

    @Override
    public final void onClick(View v) {
        // Reports consent only when a callback is set, but dismisses either way. Allowing state
        // loss avoids an exception after state is saved.
        ConsentListener listener = activity.listener;
        if (listener != null) {
            listener.onConsentAccepted(true);
        }
        activity.dismissAllowingStateLoss();
    }
}
