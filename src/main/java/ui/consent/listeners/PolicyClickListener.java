/*
 * Switches the consent dialog from its main screen to the privacy policy screen. It hides the Yes
 * and No buttons, and the Pay button too when payEnabled is set, then shows the policy and back
 * buttons and clears isMainScreen. The view root is looked up again before each change. With a
 * network, the policy page loads in the dialog's WebView; offline, the WebView is hidden and a
 * text view shows the bundled policy from the splash view model's GDPR consent.
 */
package ui.consent.listeners;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatTextView;

import pl.weldevo.drumloops.R;
import timber.log.Timber;

public final class PolicyClickListener implements View.OnClickListener {

    public final ConsentDialogFragment dialog;

    public PolicyClickListener(ConsentDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        View root;
        // When payEnabled is false, the Pay button's visibility is left unchanged.
        if (dialog.payEnabled) {
            root = dialog.getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.buttonPay))).setVisibility(View.INVISIBLE);
        }
        root = dialog.getView();
        ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.buttonYes))).setVisibility(View.GONE);
        root = dialog.getView();
        ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.buttonNo))).setVisibility(View.INVISIBLE);
        root = dialog.getView();
        ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.buttonPolicy))).setVisibility(View.VISIBLE);
        root = dialog.getView();
        ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.buttonBack))).setVisibility(View.VISIBLE);
        // Lets BackClickListener bring back the main screen.
        dialog.isMainScreen = false;

        // Online: show the policy page in the WebView, offline: show the bundled text
        if (dialog.isNetworkAvailable()) {
            root = dialog.getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.offlinePrivacyPolicyTextView))).setVisibility(View.GONE);
            // The WebView field may be null, so each use reads it again and checks it.
            WebView webView = dialog.webView;
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
            Timber.d(": %s", "https://www.privacy-policy.example/privacy/only-for-mobile-apps?app=2&containerPadding=0&bodyMargin=0");
            webView = dialog.webView;
            if (webView != null) {
                webView.loadUrl("https://www.privacy-policy.example/privacy/only-for-mobile-apps?app=2&containerPadding=0&bodyMargin=0");
            }
        } else {
            WebView webView = dialog.webView;
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            root = dialog.getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.offlinePrivacyPolicyTextView))).setVisibility(View.VISIBLE);
            // The offline policy is prepared before its title and text are read from the view
            // model.
            dialog.prepareOfflinePolicy();
            root = dialog.getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.offlinePrivacyPolicyTextView))).setText("");
            root = dialog.getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.offlinePrivacyPolicyTextView)))
                    .append(dialog.getSplashVM().getGdprConsent().getOfflinePolicyTitle() + "\n");
            root = dialog.getView();
            ((AppCompatTextView) (root == null ? null : root.findViewById(R.id.offlinePrivacyPolicyTextView)))
                    .append(dialog.getSplashVM().getGdprConsent().getOfflinePolicyText());
        }
    }
}
