/*
 * Checks a signed license response and reports the outcome to a LicenseCallback. verify first
 * builds optional DialogOptions from a JSON string, then parses the signed data into ResponseData.
 * When the StrictPolicy asks for it and the code is 0, 1, 2 or 260, it also checks an RSA
 * signature, requires the response's code, nonce, package name and version code to equal the
 * values given to the constructor, and requires a non-empty user id. Any failed check ends in
 * onDontAllow; otherwise the response code picks onAllow, onDontAllow or onApplicationError, with
 * dispatchResponse deciding between the first two. At most one callback method runs per verify
 * call.
 */
package licensing.response;

import android.text.TextUtils;

import com.mobiroo.xgen.core.drm.licensing.util.Base64DecoderException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Objects;

import licensing.response.util.Base64Decoder;

import org.json.JSONObject;

public class LicenseValidator {
	public static final String logTag = "i";

	public final VerificationPolicy policy;

    public final int nonce;
    public final String packageName;
    public final String versionCode;
    public final String deviceId;
    public final LicenseCallback callback;

	/**
	 * The LicenseStub argument is accepted but not kept.
	 */
	public LicenseValidator(VerificationPolicy policy, LicenseStub lb, LicenseCallback callback, int nonce, String packageName, String versionCode, String deviceId) {
		this.policy = policy;
		this.callback = callback;
        this.nonce = nonce;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.deviceId = deviceId;
	}


	/**
	 * Both checks throw when policy is null, and the cast throws ClassCastException for a
	 * VerificationPolicy that is not a StrictPolicy.
	 */
	public final void dispatchResponse(int responseCode, ResponseData data, DialogOptions dialog) {
        Objects.requireNonNull((StrictPolicy) this.policy);
        Objects.requireNonNull(this.policy);
        // only the codes 0, 2 and 260 grant access
        if (responseCode != 0 && responseCode != 2 && responseCode != 260) {
            callback.onDontAllow(responseCode, data, dialog);
        } else {
            callback.onAllow(responseCode, data, dialog);
        }
	}

	public void verify(PublicKey publicKey, int responseCode, String signedData, String signedBase64, String DialogJson) {
        DrmLog.debug(logTag + ": verify: responseCode: "+responseCode);
        DrmLog.debug(logTag + ": verify: signedData: "+signedData);
        DrmLog.debug(logTag + ": verify: actions: "+DialogJson);

        DialogOptions alert;
        // A null or malformed dialog string leaves alert null; each absent key leaves its field
        // null, while shouldShowNotification defaults to true.
        if (DialogJson == null) {
            DrmLog.error(DialogOptions.logTag + ": buildResponseDialog: String IS NULL");
            alert = null;
        } else {
            try {
                JSONObject json = new JSONObject(DialogJson);
                String title = json.has("title") ? json.getString("title") : null;
                String message = json.has("message") ? json.getString("message") : null;
                DialogOptions.ActionButton posButton = json.has("posActionButton") ? DialogOptions.parseActionButton(json.getString("posActionButton")) : null;
                DialogOptions.ActionButton negButton = json.has("negActionButton") ? DialogOptions.parseActionButton(json.getString("negActionButton")) : null;
                DialogOptions.ActionButton neuButton = json.has("neuActionButton") ? DialogOptions.parseActionButton(json.getString("neuActionButton")) : null;
                boolean showNotification = json.has("shouldShowNotification") ? json.getBoolean("shouldShowNotification") : true;
                alert = new DialogOptions(title, message, posButton, negButton, neuButton);
                alert.showNotification = showNotification;
            } catch (Exception e) {
                DrmLog.error(DialogOptions.logTag + ": buildResponseDialog: Exception: " + e);
                DrmLog.logException(e);
                alert = null;
            }
        }

		ResponseData data;
		// NumberFormatException from a non-numeric field is an IllegalArgumentException, so it
		// ends the check here too, with null data passed to onDontAllow.
		try {
			data = ResponseData.parse(signedData);
		} catch (IllegalArgumentException e) {
            DrmLog.error(logTag+": verify: Could not parse response.");
			callback.onDontAllow(responseCode, null, alert);
			return;
		}
		// Codes other than 0, 1, 2 and 260 skip the signature and field checks and go straight to
		// the switch.
		if ((((StrictPolicy) this.policy).verifyResponse)
                && ((responseCode == 0) || (responseCode == 1)
                || (responseCode == 2) || (responseCode == 260))) {
			try {
				// The signature covers the bytes of signedData in the platform default charset; a
				// key that initVerify rejects is reported as application error 9 rather than as a
				// denial.
				Signature sig = Signature.getInstance("SHA1withRSA");
				sig.initVerify(publicKey);
				sig.update(signedData.getBytes());
				if (!sig.verify(Base64Decoder.decode(signedBase64))) {
                    DrmLog.error(logTag+": verify: Signature verification failed.");
					callback.onDontAllow(responseCode, data, alert);
					return;
				}
			} catch (NoSuchAlgorithmException e1) {
				throw new RuntimeException(e1);
			} catch (InvalidKeyException e) {
				callback.onApplicationError(9, data, alert);
				return;
			} catch (SignatureException e1) {
				throw new RuntimeException(e1);
			} catch (Base64DecoderException e1) {
                DrmLog.error(logTag+": verify: Could not Base64-decode signature.");
				callback.onDontAllow(responseCode, data, alert);
				return;
			}

			if (data.responseCode != responseCode) {
                DrmLog.error(logTag+": verify: Response codes don't match.");
				callback.onDontAllow(responseCode, data, alert);
				return;
			}
			if (data.nonce != this.nonce) {
                DrmLog.error(logTag+": verify: Nonce doesn't match.");
				callback.onDontAllow(responseCode, data, alert);
				return;
			}
			if (!data.packageName.equals(this.packageName)) {
                DrmLog.error(logTag+": verify: Package name doesn't match.");
				callback.onDontAllow(responseCode, data, alert);
				return;
			}

			// Version codes are compared as strings, so "12" and "012" do not match.
			if (!data.versionCode.equals(versionCode)) {
                DrmLog.error(logTag+": verify: Version codes don't match.");
				callback.onDontAllow(responseCode, data, alert);
				return;
			}

			if (TextUtils.isEmpty(data.userId)) {
                DrmLog.error(logTag+": verify: User identifier is empty.");
				callback.onDontAllow(responseCode, data, alert);
				return;
			}
		}

		// Codes 0, 1, 2, 4, 5, 257 and 260 go through dispatchResponse, which allows only 0, 2 and
		// 260; for example, 4 logs a warning and then reaches onDontAllow. Codes 3, 258 and 259
		// become application errors, and any other code is denied.
		switch (responseCode) {
		case 0:
			dispatchResponse(0, data, alert);
			return;

		case 1:
			dispatchResponse(1, data, alert);
			return;

		case 2:
			dispatchResponse(2, data, alert);
			return;

		case 3:
			callback.onApplicationError(3, data, alert);
			return;

		case 4:
            DrmLog.warn(logTag+": An error has occurred on the licensing server.");
			dispatchResponse(4, data, alert);
			return;

		case 5:
            DrmLog.warn(logTag+": Licensing server is refusing to talk to this device, over quota.");
			dispatchResponse(5, data, alert);
			return;

		case 257:
            DrmLog.warn(logTag+": verify: Error contacting licensing server.");
			dispatchResponse(257, data, alert);
			return;
		case 258:
			callback.onApplicationError(258, data, alert);
			return;
		case 259:
			callback.onApplicationError(259, data, alert);
			return;
		case 260:
			dispatchResponse(260, data, alert);
			return;
		default:
            DrmLog.error(logTag+": Unknown response code for license check.");
			callback.onDontAllow(responseCode, data, alert);
		}
	}

}
