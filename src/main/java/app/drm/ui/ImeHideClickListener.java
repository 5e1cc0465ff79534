/*
 * Click callback that hides the soft keyboard. An input method service asks itself to hide; any
 * other context toggles the soft input through InputMethodManager.
 */
package app.drm.ui;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ImeHideClickListener implements DialogHelper.ClickCallback {
    public final Context context;

    public ImeHideClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (context instanceof InputMethodService) {
            InputMethodService inputMethodService = (InputMethodService) context;
            inputMethodService.requestHideSelf(0);
        } else {
            // This toggles rather than hides, so the outcome depends on whether the keyboard is
            // currently shown.
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
