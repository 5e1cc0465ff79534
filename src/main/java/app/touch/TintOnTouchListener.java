/*
 * Gives an ImageView pressed feedback by multiplying it with a tint colour on press and removing
 * the colour filter on release or cancel. Move events leave the tint unchanged.
 */
package app.touch;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.ui.extensions.ExtensionsKt;

public final class TintOnTouchListener implements View.OnTouchListener {
    public final ImageView targetView;
    public final int tintColor;

    // Tints the image while pressed and clears the tint on release or cancel.
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                targetView.clearColorFilter();
        } else {
            ExtensionsKt.tintImage(targetView, tintColor, PorterDuff.Mode.MULTIPLY);
        }
        // Returning false lets the view's own touch handling run. The view itself must take the
        // press to keep receiving the release or cancel that clears the tint.
        return false;
    }

    public TintOnTouchListener( int tintColor, ImageView targetView) {
        this.tintColor = tintColor;
        this.targetView = targetView;
    }
}
