/*
 * Bridges a view click to a ClickCallback, always passing the bar's primary button as the view
 * whichever view was clicked. A null callback makes the click do nothing.
 */
package app.drm.ui;

import android.view.View;

public class PrimaryButtonListener implements View.OnClickListener {
    public final DialogHelper.ButtonBar buttonBar;
    public final DialogHelper.ClickCallback listener;

    public PrimaryButtonListener(DialogHelper.ButtonBar buttonBar, DialogHelper.ClickCallback listener) {
        this.buttonBar = buttonBar;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(buttonBar.primaryButton);
        }
    }
}
