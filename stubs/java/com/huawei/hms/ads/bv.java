// Stand-in for the Huawei HMS Ads SDK's ad-id helper (the SDK is not served): the slot ids without
// empty or repeated ones, in their order.
package com.huawei.hms.ads;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class bv {
    public static List<String> Code(List<String> adIds) {
        List<String> ids = new ArrayList<>();
        if (adIds != null) {
            for (String id : adIds) {
                if (!TextUtils.isEmpty(id) && !ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }
}
