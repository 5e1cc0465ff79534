package app.drm.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import licensing.response.AESObfuscator;
import licensing.response.PreferenceObfuscator;

/**
 * Global storage class for state.
 */
public class DrmManager
{
    public static final String TAG = "a";


    public static DrmManager instance;

    private static final String PREFS_DRM_NOTIFICATION = "com.mobiroo.drm.DRMNotificationManager";

    /**
     * Salt for the obfuscation algorithm, see
     * {@link licensing.response.AESObfuscator} for more details
     */
    public static final byte[] KEY = new byte[] { 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    public PreferenceObfuscator store;

    public long validityTimestamp;

    public DrmManager( Context context )
    {
        String deviceId = Settings.Secure.getString( context.getContentResolver(),
                Settings.Secure.ANDROID_ID );
        AESObfuscator obfuscator = new AESObfuscator( KEY, context.getPackageName(), deviceId );

        SharedPreferences sf = context.getSharedPreferences( PREFS_DRM_NOTIFICATION, Context.MODE_PRIVATE );

        // The timestamp read after this passes "0" as its default, and a stored text that is not a
        // valid long makes Long.parseLong throw NumberFormatException, which ends the constructor.
        store = new PreferenceObfuscator( sf, obfuscator );

        // Get cached validityTimeStamp value
        validityTimestamp = Long.parseLong( store.readPreference( "validityTimestamp" , "0" ) );

        instance = this;
    }
}
