/*
 * Turns an ImageView into a press-and-hold control. On press it multiplies the image by a tint and
 * launches a ClickCoroutine with the onClick callback on GlobalScope, storing the job in the
 * static ManageClicksKt.clickJob. Release or cancel clears the tint, cancels that job and sets the
 * field to null.
 */
package app.touch;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.ui.extensions.ExtensionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

public final class ManageClicksTouchListener implements View.OnTouchListener {

    public final Function0 onClick;
    public final int tintColor;
    public final ImageView imageView;

    // On press: tint the image and start the click job; on release or cancel: clear the tint and stop the job.
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                imageView.clearColorFilter();
                Job job = ManageClicksKt.clickJob;
                if (job != null) {
                    job.cancel(null);
                }
                // Cleared after cancelling, so a later release with no stored job finds null and
                // does nothing.
                ManageClicksKt.clickJob = null;
            }
        } else {
            ExtensionsKt.tintImage(imageView, tintColor, PorterDuff.Mode.MULTIPLY);
            ManageClicksKt.clickJob = BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ClickCoroutine(onClick));
        }
        // Returning true consumes the whole gesture, so the view's own onTouchEvent and click
        // handling never run for it.
        return true;
    }

    public ManageClicksTouchListener(Function0 onClick, int tintColor, ImageView imageView) {
        this.onClick = onClick;
        this.tintColor = tintColor;
        this.imageView = imageView;

    }
}
