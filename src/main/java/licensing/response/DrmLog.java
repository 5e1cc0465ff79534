/*
 * Thin wrappers around android.util.Log that write under one fixed tag, all gated by the static
 * logLevel.
 */
package licensing.response;

import android.util.Log;

public class DrmLog {

    /**
     * Only the value 1 enables output; any other value silences every method here, including the
     * stack traces from logException.
     */
    public static int logLevel = 1;
    private static final String logTag = "DRM_DEBUG_138";

    public static void debug(String msg){
        if(logLevel == 1){
            Log.d(logTag, msg);
        }
    }

    public static void error(String msg){
        if(logLevel == 1){
            Log.e(logTag, msg);
        }
    }

    public static final void warn(String msg){
        if(logLevel == 1){
            Log.w(logTag, msg);
        }
    }

    public static void info(String msg){
        if(logLevel == 1){
            Log.i(logTag, msg);
        }
    }

    public static void logException(Exception exception){
        if(logLevel == 1){
            exception.printStackTrace();
        }
    }
}
