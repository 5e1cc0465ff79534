/*
 * Static helpers that read and write flags in the default shared preferences, build the launcher
 * intent and log the app's version.
 */
package helper.common.service.util;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import app.styleable.KoinExtKt;

/**
 * Helpers of the C2 app-pass services.
 */
public class ServiceHelper {

    /** The intent that opens the app as its launcher icon does. */
    public static Intent createLaunchIntent(Context context) {
        // Null when the package has no launcher activity, so callers must check the result before
        // starting it.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** The notification icon the app stored (C2_PREF_NOTIF_ICON_RES), or -1 when none is stored. */
    public static int loadNotificationIcon(Context context) {
        // -1 stands for no stored icon and must be checked before the value is used as a resource
        // id.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("C2_PREF_NOTIF_ICON_RES", -1);
    }

    /** Marks that the 15-day notice service has run, so initJapanPush does not start it again. */
    public static void markServiceRunning(Context context) {
        // apply writes to disk asynchronously, but the in-memory preferences already return true
        // to later reads in this process.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("C2_PREF_AFTER15DAYS_RUN", true).apply();
    }

    /** Starts the app log of a version check with the app and its installed version. */
    public static void initAppLog(Context context) {
        Log.i("AppLog", "version check: " + context.getPackageName() + " " + KoinExtKt.getVersionCode(context));
    }
}
