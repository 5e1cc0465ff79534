/*
 * Carries what a license answer asks the app to show: instances are built from a title, a message
 * and three buttons, and parseActionButton turns each button's JSON text into an ActionButton.
 */
package licensing.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog a license answer asks for: title, message, up to three buttons that open a URL, and
 * whether the license notification is shown.
 */
public class DialogOptions {
    public static final String logTag = "DialogOptions";

    public final String title;
    public final String message;
    public final ActionButton positiveAction;
    public final ActionButton negativeAction;
    public final ActionButton neutralAction;
    /**
     * The only mutable field: true unless a caller clears it, and toString reports it.
     */
    public boolean showNotification = true;

    public DialogOptions(String title, String message, ActionButton positiveAction, ActionButton negativeAction, ActionButton neutralAction) {
        this.title = title;
        this.message = message;
        this.positiveAction = positiveAction;
        this.negativeAction = negativeAction;
        this.neutralAction = neutralAction;
    }

    /**
     * Reads one button from its JSON: {"label": caption, "url": address opened by a tap}.
     */
    public static ActionButton parseActionButton(String json) throws JSONException {
        JSONObject button = new JSONObject(json);
        // optString with a null fallback gives null for a missing key, so a button without "url"
        // has a null url; text that is not a JSON object throws JSONException to the caller.
        return new ActionButton(button.optString("label", null), button.optString("url", null));
    }

    @Override
    public String toString() {
        // The three buttons are left out of the text.
        return "title: " + title + ", message: " + message + ", showNotification: " + showNotification;
    }

    public static class ActionButton {
        public final String label;
        public final String url;

        public ActionButton(String label, String url) {
            this.label = label;
            this.url = url;
        }
    }
}
