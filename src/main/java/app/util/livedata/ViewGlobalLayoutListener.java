/*
 * Bridges a Kotlin no-argument lambda to the view tree's global layout callback, and holds the
 * view so the listener can unregister itself from that view's observer.
 */
package app.util.livedata;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs the callback on each global layout of the view, and removes itself after the first one
 * when removeOnFinish is true.
 */
public final class ViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Function0<Unit> onGlobalLayout;
    public final boolean removeOnFinish;
    public final View view;

    public ViewGlobalLayoutListener(Function0<Unit> onGlobalLayout, boolean removeOnFinish, View view) {
        this.onGlobalLayout = onGlobalLayout;
        this.removeOnFinish = removeOnFinish;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        if (removeOnFinish) {
            // Removed before the callback runs, so a layout pass that the callback itself triggers
            // does not call it a second time.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        onGlobalLayout.invoke();
    }
}
