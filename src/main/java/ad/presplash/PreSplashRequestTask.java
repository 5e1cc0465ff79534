/*
 * Adjusts the manager's shared AdSlotParam in place through i, m and f, turns it into a string
 * with kd.V, and passes that string to ex.Code as reqPreSplashAd, with null for both remaining
 * arguments.
 */
package ad.presplash;

import com.huawei.hms.ads.bv;
import com.huawei.hms.ads.ex;
import com.huawei.hms.ads.kd;

public class PreSplashRequestTask implements Runnable {

    public final PreSplashManager manager;

    public PreSplashRequestTask(PreSplashManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.adSlotParam.i(true);
        manager.adSlotParam.m(null);
        manager.adSlotParam.f(bv.Code(manager.adSlotParam.a()));
        String slotParam = kd.V(manager.adSlotParam);
        ex.Code(manager.context).Code("reqPreSplashAd", slotParam, null, null);
    }

}
