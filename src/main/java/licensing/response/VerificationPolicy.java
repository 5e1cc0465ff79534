/*
 * Method-less marker type; LicenseValidator casts it to StrictPolicy before use.
 */
package licensing.response;

public interface VerificationPolicy {
}
