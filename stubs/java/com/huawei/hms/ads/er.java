// Stand-in for the Huawei HMS Ads SDK's per-application settings holder (the SDK is not served):
// one instance per process, keeping the application context.
package com.huawei.hms.ads;

import android.content.Context;

public final class er {
    private static er instance;
    public final Context context;

    private er(Context context) {
        this.context = context;
    }

    public static synchronized er Code(Context context) {
        if (instance == null) {
            instance = new er(context.getApplicationContext());
        }
        return instance;
    }
}
