/*
 * Encodes bytes as Base64 on one line, with no line breaks, through the NO_WRAP flag of
 * android.util.Base64.
 */
package licensing.response;

import android.util.Base64;

public class Base64Util {

    public static class Base64Encoder {
        public static String encode(byte[] source) {
            return Base64.encodeToString(source, Base64.NO_WRAP);
        }
    }
}
