/*
 * Back-button handler for the consent dialog, reading the fragment's public isMainScreen field and
 * returning it to the main screen.
 */
package ui.consent.listeners;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {

    public final ConsentDialogFragment dialog;

    public BackClickListener(ConsentDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Only leaves the policy screen; taps while already on the main screen do nothing.
        if (!dialog.isMainScreen) {
            dialog.showMainScreen();
        }
    }
}
