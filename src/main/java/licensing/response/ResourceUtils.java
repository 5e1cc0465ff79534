/*
 * Looks up a string resource by its name at run time; getIdentifier searches the app's own package
 * and returns 0 for an unknown name.
 */
package licensing.response;

import android.content.Context;

public class ResourceUtils {

    /**
     * Returns the app's string resource of the given name, or null when there is none.
     */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
