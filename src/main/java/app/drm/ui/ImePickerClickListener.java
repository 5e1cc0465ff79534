/*
 * Click listener that opens the system's input method picker. When no InputMethodManager is
 * available, it instead launches the settings app's language settings screen as a new task. Any
 * failure to start that screen is logged and swallowed.
 */
package app.drm.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import licensing.response.DrmLog;

public final class ImePickerClickListener implements View.OnClickListener {
    public final Context context;

    public ImePickerClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // This is false only when the manager lookup returns null, which is the one case that
        // triggers the fallback.
        boolean succeeded;
        DrmLog.debug(ImeTags.TAG + ": showInputMethodPicker");
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showInputMethodPicker();
            succeeded = true;
        } else {
            DrmLog.error(ImeTags.TAG + ": showInputMethodPicker: Failed: InputMethodManager IS NULL");
            succeeded = false;
        }
        if (!succeeded) {
            DrmLog.debug(ImeTags.TAG + ": startActivityForInputMethodSettings");
            try {
                // Fall back to the input method settings screen
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName("com.android.settings", "com.android.settings.LanguageSettings");
                // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an activity,
                // for example an input method service.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                DrmLog.error(ImeTags.TAG + ": startActivityForInputMethodSettings: Failed: Exception: " + e);
                DrmLog.logException(e);
            }
        }
    }
}
