package ad.presplash;

/**
 * PreSplashManager 对外接口
 */
public interface PreSplashApi {
}
