// Stand-in for the Huawei HMS Ads SDK's logger (the SDK is not served): writes to the Android log.
package com.huawei.hms.ads;

import android.util.Log;

public final class fh {
    public static void Code(String tag, String message) {
        Log.i(tag, message);
    }
}
