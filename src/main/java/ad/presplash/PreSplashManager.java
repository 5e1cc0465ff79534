/*
 * Keeps one shared PreSplashManager, created on the first getInstance call under LOCK so that
 * concurrent callers never build two. Later calls return it and ignore their own context.
 * adSlotParam starts null and must be set before a PreSplashRequestTask runs.
 */
package ad.presplash;

import android.content.Context;

import com.huawei.hms.ads.er;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;

public final class PreSplashManager implements PreSplashApi {
    public static final String TAG = "c";
    public static final byte[] LOCK = new byte[0];

    public static PreSplashManager instance;

    /**
     * 上下文
     */
    public Context context;

    /**
     * 广告请求参数
     */
    public AdSlotParam adSlotParam;

    /**
     * 获取PreSplashManager单利
     */
    public static PreSplashApi getInstance(Context context) {
        synchronized (LOCK) {
            if (null == instance) {
                instance = new PreSplashManager(context);
            }

            return instance;
        }
    }

    /**
     * 构造函数
     */
    public PreSplashManager(Context context) {
        // Storing the application context keeps the long-lived singleton from holding on to an
        // Activity.
        this.context = context.getApplicationContext();
        er.Code(context);
    }

}
