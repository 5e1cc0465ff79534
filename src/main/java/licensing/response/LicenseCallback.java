/*
 * The caller of LicenseChecker.checkLicense implements this, and the checker hands it to the
 * validator it builds for each check.
 */
package licensing.response;

/**
 * Receives the result of a license check: allowed, not allowed, or an error of the check itself,
 * with the parsed response (null when it did not parse) and the dialog the server asked for (null
 * when it sent none).
 */
public interface LicenseCallback {
    void onAllow(int reason, ResponseData response, DialogOptions drmData);

    void onDontAllow(int reason, ResponseData response, DialogOptions drmData);

    void onApplicationError(int errorCode, ResponseData response, DialogOptions drmData);
}
