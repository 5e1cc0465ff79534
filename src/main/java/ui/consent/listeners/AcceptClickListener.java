/*
 * Handles the accept button: it reports true to the dialog's consent listener when one is set,
 * then dismisses the dialog even if its state is already saved.
 */
package ui.consent.listeners;

import android.view.View;

import app.consent.ConsentListener;

public final class AcceptClickListener implements View.OnClickListener {
    public final ConsentDialogFragment dialog;

    public AcceptClickListener(final ConsentDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ConsentListener listener = dialog.listener;
        if (listener != null) {
            listener.onConsentAccepted(true);
        }
        dialog.dismissAllowingStateLoss();
    }
}
