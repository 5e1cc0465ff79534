/*
 * Carries the single setting LicenseValidator reads: whether a response's signature and fields are
 * verified.
 */
package licensing.response;

public class StrictPolicy implements VerificationPolicy {
    // whether signature and fields of a license response get checked
    public boolean verifyResponse;

    /**
     * The no-argument constructor turns verification on.
     */
    public StrictPolicy() {
        this.verifyResponse = true;
    }

    public StrictPolicy(boolean verifyResponse) {
        this.verifyResponse = verifyResponse;
    }
}
