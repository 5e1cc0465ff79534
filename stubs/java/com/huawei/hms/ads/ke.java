// Stand-in for the Huawei HMS Ads SDK's collection helper (the SDK is not served): true for a null
// or empty collection.
package com.huawei.hms.ads;

import java.util.Collection;

public final class ke {
    public static boolean Code(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
