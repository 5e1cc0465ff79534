// Stand-in for the Huawei HMS Ads SDK's API-call statistics reporter (the SDK is not served and its
// ad service is not rebuilt): each report is recorded here instead of being sent.
package com.huawei.hms.ads;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ja {
    /** One line per report: api, ad id, ad type and result code. */
    public static final List<String> reports = new CopyOnWriteArrayList<>();

    public static void Code(Context context, String api, String adId, long time, int adType, int resultCode) {
        reports.add(api + " " + adId + " " + adType + " " + resultCode);
    }
}
