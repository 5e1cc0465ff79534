// Stand-in for the Huawei HMS Ads SDK's ad request parameters (the SDK is not served): the slot ids,
// the preload flag and one optional number, as the pre-splash request sets them.
package com.huawei.openalliance.ad.beans.parameter;

import java.util.List;

public class AdSlotParam {
    private List<String> adIds;
    private boolean preload;
    private Integer option;

    public AdSlotParam(List<String> adIds) {
        this.adIds = adIds;
    }

    public List<String> a() {
        return adIds;
    }

    public void f(List<String> adIds) {
        this.adIds = adIds;
    }

    public void i(boolean preload) {
        this.preload = preload;
    }

    public void m(Integer option) {
        this.option = option;
    }
}
