// Stand-in for the Huawei HMS Ads SDK's JSON serializer (the SDK is not served), handing on to Gson.
package com.huawei.hms.ads;

import com.google.gson.Gson;

public final class kd {
    public static String V(Object value) {
        return value == null ? null : new Gson().toJson(value);
    }
}
