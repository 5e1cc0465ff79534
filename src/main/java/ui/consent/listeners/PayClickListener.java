/*
 * Handles the pay button by forwarding to the consent listener's clickPay when one is set; unlike
 * accept and decline, the dialog stays open.
 */
package ui.consent.listeners;

import android.view.View;

import app.consent.ConsentListener;

public final class PayClickListener implements View.OnClickListener{

    public final ConsentDialogFragment dialog;

    public PayClickListener(final ConsentDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ConsentListener listener = dialog.listener;
        if (listener != null) {
            listener.clickPay();
        }
    }
}
