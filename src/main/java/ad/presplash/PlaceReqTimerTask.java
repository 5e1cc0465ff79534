/*
 * Passes the PlaceReqTimer class name to kl.Code. With a non-null class, it asks kl.Code for
 * getInstance, giving the HiAd's c field as the Context. With a non-null instance, it passes
 * methodName with no parameter types or arguments. A null at either step quietly ends the run.
 */
package ad.presplash;

import android.content.Context;

import com.huawei.hms.ads.kl;
import com.huawei.openalliance.ad.inter.HiAd;

public class PlaceReqTimerTask implements Runnable {
    public final HiAd hiAd;
    public final String methodName;

    public PlaceReqTimerTask(HiAd hiAd, String methodName) {
        this.hiAd = hiAd;
        this.methodName = methodName;
    }

    @Override
    public void run() {
        Object placeTimer = null;
        Class<?> placeTimerProxyClazz = kl.Code("com.huawei.openalliance.ad.inter.PlaceReqTimer");
        if (placeTimerProxyClazz != null) {
            placeTimer = kl.Code(null, placeTimerProxyClazz, "getInstance", new Class<?>[]{Context.class}, new Object[]{this.hiAd.c});
            if (placeTimer != null) {
                kl.Code(placeTimer, placeTimerProxyClazz, this.methodName, null, null);
            }
        }
    }


}
