/*
 * Empty type, passed to the LicenseValidator constructor and not stored.
 */
package licensing.response;

public class LicenseStub {
}
