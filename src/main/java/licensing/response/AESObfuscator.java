package licensing.response;

import com.mobiroo.xgen.core.drm.licensing.ValidationException;
import com.mobiroo.xgen.core.drm.licensing.util.Base64DecoderException;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import licensing.response.util.Base64Decoder;

/**
 * Encrypts stored values with AES under a key made from the salt, the package name and the device
 * id, so a stored value cannot be read or copied to another app or device. A value is stored as
 * Base64 of the encrypted HEADER + key + value (written in LicenseNotifier.handleLicenseResponse).
 */
public class AESObfuscator implements ValueObfuscator {
    private static final String HEADER = "com.android.vending.licensing.AESObfuscator-1|";
    private static final byte[] IV = { 61, -17, 92, 5, -118, 33, 70, -4, 19, 101, -77, 48, 12, -59, 86, 127 };

    /**
     * A Cipher keeps state between calls, so one instance must not be used by two threads at once;
     * each doFinal leaves it ready for the next value.
     */
    public final Cipher encryptor;
    private final Cipher decryptor;

    public AESObfuscator(byte[] salt, String packageName, String deviceId) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // The password is the package name followed by the device id; PBKDF2 with 1024
            // iterations stretches it and the salt into a 256-bit key, so a different device id
            // gives a different key.
            PBEKeySpec keySpec = new PBEKeySpec((packageName + deviceId).toCharArray(), salt, 1024, 256);
            SecretKey secret = new SecretKeySpec(factory.generateSecret(keySpec).getEncoded(), "AES");
            encryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
            encryptor.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(IV));
            decryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
            decryptor.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(IV));
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }

    /**
     * Returns the value stored under key; throws ValidationException when it does not decrypt or
     * was stored under another key.
     */
    public String unobfuscate(String obfuscated, String key) throws ValidationException {
        try {
            String result = new String(decryptor.doFinal(Base64Decoder.decode(obfuscated)), "UTF-8");
            // Example: with key "k", a plaintext of HEADER + "k" + "42" passes this check and the
            // method returns "42".
            if (!result.startsWith(HEADER + key)) {
                throw new ValidationException("Header not found for " + key);
            }
            return result.substring(HEADER.length() + key.length());
        } catch (Base64DecoderException | GeneralSecurityException e) {
            throw new ValidationException(e.getMessage() + ": " + obfuscated);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }
}
