/*
 * A single Function0 whose mode picks one of three rate-us actions on a RateUsPrefs target; each
 * action returns Unit.
 */
package app.rateus;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.ui.extensions.ExtensionsKt;

/* Shared body of the rate-us prompt actions; mode selects the action. */
public final class RateUsPromptAction extends Lambda implements Function0 {
    /**
     * Handles 0, 1 and 2; any other value makes invoke throw a NullPointerException.
     */
    public final int mode;
    /**
     * Every mode casts this to RateUsPrefs, so it must be one.
     */
    public final Object target;

    public RateUsPromptAction(int mode, Object target) {
        // 0 is the arity: invoke takes no arguments.
        super(0);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    throw null;
                }
                // Mode 2: reset the opening counter.
                ((RateUsPrefs) this.target).getSharedPreferences().edit().putInt("KEY_NUMBER_OF_OPENINGS", 0).apply();
                return Unit.INSTANCE;
            }
            ((RateUsPrefs) this.target).markRateUsShown();
            return Unit.INSTANCE;
        }
        // Mode 0: mark as shown and open the app's store page.
        RateUsPrefs prefs = (RateUsPrefs) this.target;
        prefs.markRateUsShown();
        Activity context = prefs.getContext();
        // The app's own package name selects which store page opens.
        ExtensionsKt.openMarketLink(context, context.getPackageName());
        return Unit.INSTANCE;
    }
}
