// Stand-in for the support library's ContextCompat, which multislider 1.2 (served) calls: the
// support library itself can't be linked next to AndroidX (their resources clash), so this hands
// on to AndroidX's ContextCompat. Only the member the slider calls.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static Drawable getDrawable(Context context, int id) {
        return androidx.core.content.ContextCompat.getDrawable(context, id);
    }
}
