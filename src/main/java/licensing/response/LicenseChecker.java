/*
 * Parses the RSA public key once when built and shares it across checks, while each checkLicense
 * call gets its own nonce, worker thread, connection and LicenseValidator. Data moves from the
 * calling thread, which picks the nonce and URL, to the worker, which sends the request and parses
 * the answer, and back to the main looper for verification. Failures on the worker leave the
 * default values in place, so a failed request still reaches the validator.
 */
package licensing.response;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Scanner;

import org.json.JSONObject;

import app.styleable.KoinExtKt;
import licensing.response.util.Base64Decoder;
import pl.weldevo.drumloops.R;

/**
 * Asks the license server (the setting license_server_url) about the calling app and component,
 * and hands its answer to LicenseValidator on the main looper. The request posts the JSON of
 * AppInfoCollector to the URL with the nonce as a query parameter; the answer is a JSON object
 * with responseCode, signedData, signature and dialog. A server that cannot be reached counts as
 * code 257 (error contacting the server), which is denied.
 */
public class LicenseChecker {
    private static final String logTag = "LicenseChecker";

    private final StrictPolicy policy;
    private final PublicKey publicKey;
    /**
     * Read only on the thread that calls checkLicense, to pick each check's nonce.
     */
    private final SecureRandom random = new SecureRandom();

    public LicenseChecker(Context context, StrictPolicy policy, String base64PublicKey) {
        this.policy = policy;
        this.publicKey = generatePublicKey(base64PublicKey);
    }

    /**
     * An invalid key gives null, which the validator reports as application error 9 when it
     * verifies a signature.
     */
    private static PublicKey generatePublicKey(String base64PublicKey) {
        try {
            // The key must be Base64 of an X.509 SubjectPublicKeyInfo for RSA; bad Base64 or a
            // malformed key is caught below, like any other failure.
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Decoder.decode(base64PublicKey)));
        } catch (Exception e) {
            DrmLog.error(logTag + ": invalid public key: " + e);
            return null;
        }
    }

    public void checkLicense(final Context context, final LicenseCallback callback) {
        // The same nonce goes into the URL and into the validator, which ties the answer to this
        // request.
        final int nonce = random.nextInt();
        // Built on the calling thread but bound to the main looper, so checkLicense can be called
        // from any thread and verify still runs on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final String url = context.getString(R.string.license_server_url) + "?nonce=" + nonce;
        // A new thread per check keeps the network call off the main thread, where Android throws
        // NetworkOnMainThreadException.
        new Thread(() -> {
            // Defaults sent to the validator when the request or the parsing fails before
            // overwriting them.
            int responseCode = 257;
            String signedData = "";
            String signature = "";
            String dialogJson = null;
            String versionCode = "";
            HttpURLConnection con = null;
            try {
                versionCode = Integer.toString(KoinExtKt.getVersionCode(context));
                byte[] appInfo = AppInfoCollector.getAppInfoJson(context).getBytes("UTF-8");
                con = (HttpURLConnection) new URL(url).openConnection();
                // Connecting and reading each wait at most 10 seconds before throwing into the
                // catch below.
                con.setConnectTimeout(10000);
                con.setReadTimeout(10000);
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = con.getOutputStream()) {
                    out.write(appInfo);
                }
                // Any other HTTP status skips parsing and leaves the defaults.
                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = con.getInputStream()) {
                        // The "\A" delimiter makes the whole body one token; an empty body makes
                        // next() throw NoSuchElementException, which the catch below logs.
                        JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                        // responseCode is required, since getInt throws when it is missing, while
                        // signedData and signature fall back to an empty string.
                        responseCode = answer.getInt("responseCode");
                        signedData = answer.optString("signedData");
                        signature = answer.optString("signature");
                        dialogJson = answer.has("dialog") ? answer.getString("dialog") : null;
                    }
                }
            } catch (Exception e) {
                DrmLog.error(logTag + ": checkLicense: " + e);
            } finally {
                // Runs on success and failure alike, closing the connection each check opened.
                if (con != null) con.disconnect();
            }
            final LicenseValidator validator = new LicenseValidator(policy, new LicenseStub(), callback, nonce,
                    context.getPackageName(), versionCode,
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            // Final copies, because the lambda below can capture only effectively final variables
            // and the originals are reassigned above.
            final int code = responseCode;
            final String data = signedData;
            final String sig = signature;
            final String dialog = dialogJson;
            mainHandler.post(() -> validator.verify(publicKey, code, data, sig, dialog));
        }).start();
    }
}
