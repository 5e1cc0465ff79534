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
        // Returns false, so the view's own touch handling still runs.
        ImageView imageView = this.targetView;
        int actionAsInt = motionEvent.getAction();
        int color;
        if (actionAsInt != MotionEvent.ACTION_DOWN) {
            // Other actions, such as moves, leave the current tint as it is.
            if (actionAsInt == MotionEvent.ACTION_UP || actionAsInt == MotionEvent.ACTION_CANCEL)
                imageView.clearColorFilter();
        } else {
            color = this.tintColor;
            PorterDuff.Mode mode = PorterDuff.Mode.MULTIPLY;
            ExtensionsKt.tintImage(imageView, color, mode);
        }
        // Returning false means the event is not consumed by this listener.
        return false;
    }

    public TintOnTouchListener( int tintColor, ImageView targetView) {
        this.tintColor = tintColor;
        this.targetView = targetView;
    }
}
