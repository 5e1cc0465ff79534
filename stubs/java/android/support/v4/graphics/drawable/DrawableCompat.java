// Stand-in for the support library's DrawableCompat, which multislider 1.2 (served) calls: the
// support library itself can't be linked next to AndroidX (their resources clash), so this hands
// on to AndroidX's DrawableCompat. Only the members the slider calls.
package android.support.v4.graphics.drawable;

import android.graphics.drawable.Drawable;

public class DrawableCompat {

    public static Drawable wrap(Drawable drawable) {
        return androidx.core.graphics.drawable.DrawableCompat.wrap(drawable);
    }

    public static void setTint(Drawable drawable, int tint) {
        androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, tint);
    }
}
