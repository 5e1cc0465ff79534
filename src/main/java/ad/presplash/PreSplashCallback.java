/*
 * Declares no members: an empty callback type for the presplash package.
 */
package ad.presplash;

public interface PreSplashCallback {
}
