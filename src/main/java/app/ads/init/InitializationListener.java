/*
 * A single shared listener that only logs a debug line when ads SDK initialization completes; it
 * ignores the status it receives.
 */
package app.ads.init;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import timber.log.Timber;

public final class InitializationListener implements OnInitializationCompleteListener {
    /**
     * It holds no state, so this one instance can serve every caller.
     */
    public static final InitializationListener INSTANCE = new InitializationListener();

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        Timber.d("initialization complete");
    }
}
