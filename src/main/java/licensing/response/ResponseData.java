/*
 * Holds the fields of a license response, parsed from pipe-separated text and printed back in the
 * same form.
 */
package licensing.response;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class ResponseData {
	/** The response code for the license check. */
	public int responseCode;
	/** The nonce used for the license check. */
	public int nonce;
	/** The package name for the application. */
	public String packageName;
	/** The version code for the application. */
	public String versionCode;
	/** An opaque string used to UID a user. */
	public String userId;
	/** The timestamp of the response. */
	public long timestamp;

	/**
	 * Parses the response string and creates a ResponseData object.
	 * 
	 * @param responseString
	 *            the response string.
	 * @return the parsed response data.
	 * @throws IllegalArgumentException
	 *             if the response was malformed.
	 */
	public static ResponseData parse(String responseString) {
		
		// Everything from the first ':' onward is dropped before splitting; for example,
		// "0|5|p|3|u|9:extra" parses exactly like "0|5|p|3|u|9".
		int index = responseString.indexOf(':');
		if (-1 != index) {
			String s = responseString.substring(0, index);
			// the part after ':' is not used
			if (index < responseString.length())
				responseString.substring(index + 1);
			responseString = s;
		}
		
		// Parse the response into its constituent parts
		// Response data is in the following order:
		// responseCode|nonce|packageName|versionCode|userId|timestamp
		String[] responseParts = TextUtils.split(responseString,
				Pattern.quote("|"));
		// More than six fields is accepted, and the extra ones are ignored; fewer than six throws.
		if (responseParts.length < 6) {
			throw new IllegalArgumentException("Wrong number of fields.");
		}

		ResponseData data = new ResponseData();
		data.responseCode = Integer.parseInt(responseParts[0]);
		data.nonce = Integer.parseInt(responseParts[1]);
		data.packageName = responseParts[2];
		data.versionCode = responseParts[3];
		data.userId = responseParts[4];
		data.timestamp = Long.parseLong(responseParts[5]);
		
		return data;
	}

    @Override
    public String toString() {
        // Rejoins the six fields in parse order, so parse(toString()) gives the same values as
        // long as no string field contains '|' or ':'.
        return TextUtils.join("|", new Object[] { this.responseCode,
                this.nonce, this.packageName, this.versionCode, this.userId,
                this.timestamp });
    }
}
