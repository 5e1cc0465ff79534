/*
 * Shared dialog helpers: a dp-to-pixel conversion, the click callback interface that the button
 * listeners implement, and ButtonBar. ButtonBar builds a horizontal row of three equal-width
 * buttons that start hidden. A static map from activity to dialog is kept for dialogs being shown.
 */
package app.drm.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DialogHelper {
    public static final String TAG = "u";

    /**
     * Static and shared by every caller, it holds at most one dialog per activity key.
     */
    public static Map<Activity, Dialog> activeDialogs = new HashMap<Activity, Dialog>();

    static {
        new WeakReference<Map<Activity, Dialog>>(activeDialogs);
    }

    /**
     * Scales by horizontal dpi over the default density of 160. For example, 10 dp on a 320 xdpi
     * screen gives round(10 * 2.0) = 20 px.
     */
    public static int dpToPx(Context context, final int dp) {
        return Math.round(dp * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public interface ClickCallback {
        void onClick(View v);
    }

    /**
     * Each button is GONE until a caller sets its text and makes it visible. Because all three
     * have zero width and weight 1, the visible ones split the row equally.
     */
    public static class ButtonBar {
        public LinearLayout layout;
        public Button primaryButton;
        public Button secondaryButton;
        public Button tertiaryButton;

        public ButtonBar(Context context) {
            layout = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = dpToPx(context, 10);
            params.topMargin = dpToPx(context, 10);
            layout.setLayoutParams(params);

            layout.setOrientation(LinearLayout.HORIZONTAL);
            primaryButton = createButton(context);
            secondaryButton = createButton(context);
            tertiaryButton = createButton(context);

            //Make them invisible by default
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
            tertiaryButton.setVisibility(View.GONE);

            // The buttons are added in the order secondary, tertiary, primary, so the primary
            // button ends up last in the row.
            layout.addView(secondaryButton);
            layout.addView(tertiaryButton);
            layout.addView(primaryButton);
        }

        /**
         * Zero width with weight 1 lets LinearLayout divide the row's width among the buttons. The
         * text starts empty.
         */
        public final Button createButton(Context context) {
            String buttonText = new String();
            Button button = new Button(context);
            button.setText(buttonText);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            button.setLayoutParams(layoutParams);
            return button;
        }
    }
}
