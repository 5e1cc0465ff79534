/*
 * Decodes with the DEFAULT flags of android.util.Base64 and turns its IllegalArgumentException on
 * bad input into the checked Base64DecoderException that callers catch.
 */
package licensing.response.util;

import android.util.Base64;

import com.mobiroo.xgen.core.drm.licensing.util.Base64DecoderException;

public class Base64Decoder {

    public static byte[] decode(String source) throws Base64DecoderException {
        try {
            return Base64.decode(source, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException(e.getMessage());
        }
    }
}
