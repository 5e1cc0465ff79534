// Stand-in for the Huawei HMS Ads SDK's HiAd (the SDK is not served): only the context it holds.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public class HiAd {
    public Context c;
}
