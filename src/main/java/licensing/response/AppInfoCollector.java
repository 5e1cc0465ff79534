/*
 * Gathers facts about the running app and about the Context it is called from, and returns them as
 * a flat JSON object whose values are all strings. getAppInfoJson reads the package name, version
 * code and name, the app name and a Base64 SHA digest of the first signing certificate from the
 * PackageManager. It then classifies the Context as an Activity, a Service or something else, and
 * for services only it asks getServiceType for a numeric kind, which ContextTypeCodes turns into a
 * name. Every lookup that can fail falls back to a placeholder value instead of throwing, so the
 * method always returns a string. Failures are reported through DrmLog.
 */
package licensing.response;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.app.job.JobService;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.inputmethodservice.AbstractInputMethodService;
import android.inputmethodservice.InputMethodService;
import android.location.SettingInjectorService;
import android.media.midi.MidiDeviceService;
import android.media.tv.TvInputService;
import android.net.VpnService;
import android.nfc.cardemulation.HostApduService;
import android.nfc.cardemulation.OffHostApduService;
import android.os.Build;
import android.printservice.PrintService;
import android.service.carrier.CarrierMessagingService;
import android.service.carrier.CarrierService;
import android.service.chooser.ChooserTargetService;
import android.service.dreams.DreamService;
import android.service.media.CameraPrewarmService;
import android.service.media.MediaBrowserService;
import android.service.notification.NotificationListenerService;
import android.service.textservice.SpellCheckerService;
import android.service.voice.VoiceInteractionService;
import android.service.voice.VoiceInteractionSessionService;
import android.service.wallpaper.WallpaperService;
import android.speech.RecognitionService;
import android.speech.tts.TextToSpeechService;
import android.telecom.ConnectionService;
import android.telecom.InCallService;
import android.util.Base64;
import android.widget.RemoteViewsService;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import drm.context.codes.ContextTypeCodes;

public class AppInfoCollector {

    /**
     * Prefix put in front of every log message from getServiceType.
     */
    public static final String logTag = "q";

    /**
     * Collects every field into a map first and converts the map to JSON at the end, so the key
     * order in the output follows HashMap iteration, not the order of the put calls.
     */
    public static String getAppInfoJson(Context context){
        Map<String, String> appInfo = new HashMap<>();

        String app_package_name = context.getPackageName();

        int app_version_code;
        String drm_version_code;
        String app_version_name;

        // When the package lookup fails, the code is -1, which is stored as the text "-1".
        try {
            app_version_code = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException e1) {
            DrmLog.logException(e1);
            app_version_code = -1;
        }
        drm_version_code = Integer.toString(app_version_code);

        // versionName can be null even when the lookup succeeds; org.json's put with a null value
        // leaves the key out, so app_version_name is then absent from the returned JSON.
        try {
            app_version_name = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e1) {
            DrmLog.logException(e1);
            app_version_name = null;
        }

        String app_name;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);

            // ApplicationInfo.name holds a custom Application class name when one is declared;
            // only when it is null or empty is the user-visible label loaded instead, so app_name
            // is one or the other.
            if ((pInfo != null) && (pInfo.applicationInfo != null)) {
                if (pInfo.applicationInfo.name == null
                        || pInfo.applicationInfo.name.length() == 0) {
                    CharSequence label = pInfo.applicationInfo
                            .loadLabel(context.getPackageManager());

                    if (label == null) {
                        app_name = "";
                    } else {
                        app_name = label.toString();
                    }
                } else {
                    app_name = pInfo.applicationInfo.name == null ? ""
                            : pInfo.applicationInfo.name;
                }
            } else {
                app_name = "";
            }
        } catch (PackageManager.NameNotFoundException e1) {
            DrmLog.logException(e1);
            app_name = "";
        }

        // The builder stays empty unless a digest is appended, so every failure path below yields
        // an empty app_signature.
        StringBuilder signature = new StringBuilder();
        //digest
        String digest;
        try {
            Signature[] signs = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;

            // Only the first signature is hashed, and an empty array gives an empty digest; a null
            // array throws, is caught by the last catch and also gives an empty digest.
            if (signs.length > 0) {
                Signature sig = signs[0];
                MessageDigest dig = MessageDigest.getInstance("SHA");
                dig.update(sig.toByteArray());
                // "SHA" is the SHA-1 alias, so the digest is 20 bytes; flag 0 is Base64.DEFAULT,
                // which gives 28 characters followed by a trailing newline.
                signature.append(Base64.encodeToString(dig.digest(), 0));
            }
            digest = signature.toString();

        } catch (PackageManager.NameNotFoundException e) {
            digest = signature.toString();

        } catch (NoSuchAlgorithmException e) {
            digest = signature.toString();

        } catch (Exception e) {
            digest = signature.toString();
        }

        // The library's own version code and name are fixed values, reported next to the app's
        // version.
        String drm_library_version_code = Integer.toString(138);
        String drm_library_version_name = "1.0.3.8";
        final String context_class_name = context.getClass().getName();

        final int contextType;

        // Activity is tested first, so activities get 1, services get 2 and anything else, such as
        // an Application context, gets 3.
        if ((context instanceof Activity)) {
            contextType = 1;
        } else {
            if ((context instanceof Service))
                contextType = 2;
            else {
                contextType = 3;
            }
        }
        final String context_type = ContextTypeCodes.getContextType(contextType);
        // is_service and is_activity repeat the classification as "true"/"false" strings, since
        // every map value must be a String.
        final boolean is_service = context instanceof Service;
        final String is_service_string = is_service ? "true" : "false";
        final boolean is_Activity = context instanceof Activity;
        final String is_activity_string = is_Activity ? "true" : "false";

        final String service_type_name;

        // Non-service contexts get an empty service_type rather than a code.
        if (is_service) {
            final int service_type = getServiceType(context);
            service_type_name = ContextTypeCodes.getServiceType(service_type);
        } else {
            service_type_name = "";
        }
        String libraryVersionCode = drm_library_version_code;

        appInfo.put("app_package_name", app_package_name);
        appInfo.put("app_version_code", drm_version_code); // app_version_code
        appInfo.put("app_version_name", app_version_name);
        appInfo.put("app_name", app_name);
        appInfo.put("app_signature", digest);

        appInfo.put("drm_library_version_code", libraryVersionCode);
        appInfo.put("drm_library_version_name", drm_library_version_name);

        appInfo.put("context_class_name", context_class_name);
        appInfo.put("context_type", context_type);

        appInfo.put("is_service", is_service_string);
        appInfo.put("service_type", service_type_name);

        appInfo.put("is_activity", is_activity_string);

        // appInfoJson is re-serialised after every successful put, so it always holds the whole
        // object built so far; a failing put only drops that entry, and the string from the
        // previous put is kept.
        Iterator<String> mapIterator = appInfo.keySet().iterator();
        JSONObject json = new JSONObject();
        String appInfoJson = "";
        while (mapIterator.hasNext()) {
            String mapKey = (String) mapIterator.next();
            String mapValue = (String) appInfo.get(mapKey);
            try {
                json.put(mapKey, mapValue);
                appInfoJson = json.toString();
            } catch (JSONException e) {
                DrmLog.logException(e);
            }
        }
        return appInfoJson;
    }

    /**
     * Maps a Service to an integer by testing its class against a chain of platform service base
     * classes; the first match wins, and 32 is returned when nothing matches or a check throws.
     */
    private static int getServiceType(Context context) {
        Service service;
        int serviceType;
        int sdkVersion = 0;

        service = (Service) context;

        DrmLog.info(logTag+":getServiceType: service: "+service);

        try {
            sdkVersion = Build.VERSION.SDK_INT;
            DrmLog.info(logTag+":getServiceType: sdk_version: "+sdkVersion);
            // Order matters: InputMethodService extends AbstractInputMethodService, so testing the
            // subclass first yields 31 for it and leaves 1 for other input method services.
            if ((service instanceof IntentService)) {
                serviceType = 12;
            } else if ((service instanceof InputMethodService)) {
                serviceType = 31;
            } else if ((service instanceof AbstractInputMethodService)) {
                serviceType = 1;
            } else if ((service instanceof AccessibilityService)) {
                serviceType = 2;
            } else if ((service instanceof WallpaperService)) {
                serviceType = 30;
            } else if ((service instanceof RecognitionService)) {
                serviceType = 21;
            } else if ((service instanceof RemoteViewsService)) {
                serviceType = 22;
            } else if ((service instanceof SpellCheckerService)) {
                serviceType = 24;
            } else if ((service instanceof TextToSpeechService)) {
                serviceType = 25;
            } else if ((service instanceof VpnService)) {
                serviceType = 29;
            } else if ((service instanceof DreamService)) {
                serviceType = 9;
            } else if ((service instanceof NotificationListenerService)) {
                serviceType = 18;
            } else if ((service instanceof HostApduService)) {
                serviceType = 10;
            } else if ((service instanceof OffHostApduService)) {
                serviceType = 19;
            } else if ((service instanceof PrintService)) {
                serviceType = 20;
            } else if ((service instanceof SettingInjectorService)) {
                serviceType = 23;
            } else if ((service instanceof JobService)) {
                serviceType = 13;
            } else if ((service instanceof MediaBrowserService)) {
                serviceType = 14;
            } else if ((service instanceof TvInputService)) {
                serviceType = 26;
            } else if ((service instanceof VoiceInteractionService)) {
                serviceType = 27;
            } else if ((service instanceof VoiceInteractionSessionService)) {
                serviceType = 28;
            } else if ((sdkVersion >= 22)
                    && ((service instanceof CarrierMessagingService))) {
                serviceType = 4;
            } else if ((sdkVersion >= 23)
                    && ((service instanceof CameraPrewarmService))) {
                serviceType = 3;
            } else if ((sdkVersion >= 23)
                    && ((service instanceof CarrierService))) {
                serviceType = 5;
            } else if ((sdkVersion >= 23)
                    && ((service instanceof ChooserTargetService))) {
                serviceType = 6;
            } else if ((sdkVersion >= 23)
                    && ((service instanceof ConnectionService))) {
                serviceType = 7;
            } else if ((sdkVersion >= 23)
                    && ((service instanceof InCallService))) {
                serviceType = 11;
            } else if ((sdkVersion >= 23)
                    && ((service instanceof MidiDeviceService))) {
                serviceType = 16;
            } else {
                serviceType = 32;
            }
        } catch (NoClassDefFoundError e) {
            if (DrmLog.logLevel == 1) {
                e.printStackTrace();
            }
            DrmLog.error(logTag+": getServiceType: NoClassDefFoundError: "+e);
            serviceType = 32;
        } catch (Exception e) {
            DrmLog.logException(e);
            DrmLog.error(logTag+": getServiceType: Exception: "+e);
            serviceType = 32;
        }

        return serviceType;
    }
}
