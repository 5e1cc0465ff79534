// Stand-in for the Huawei HMS Ads SDK's remote-call client (the SDK is not served and its ad
// service is not rebuilt): a call is recorded and reaches no service, so a request gets no ads.
package com.huawei.hms.ads;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ex {
    /** One line per call: the call name, a space, and its JSON parameters. */
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    private static ex instance;

    public static synchronized ex Code(Context context) {
        if (instance == null) {
            instance = new ex();
        }
        return instance;
    }

    /**
     * The callback and result type are ignored, so no reply ever reaches the caller.
     */
    public void Code(String call, String params, Object callback, Class<?> resultType) {
        calls.add(call + " " + params);
    }
}
