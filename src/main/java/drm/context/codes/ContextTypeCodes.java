/*
 * Turns numeric context and service codes into readable type names, falling back to generic names
 * for codes it does not know.
 */
package drm.context.codes;

/**
 * Names of the context and service type codes that AppInfoCollector reports.
 */
public class ContextTypeCodes {
    /**
     * Indexed by code: slot 0 is unused, and codes 8, 15, 17 and 32 all map to plain Service.
     */
    private static final String[] SERVICE_TYPES = { null, "AbstractInputMethodService", "AccessibilityService",
            "CameraPrewarmService", "CarrierMessagingService", "CarrierService", "ChooserTargetService",
            "ConnectionService", "Service", "DreamService", "HostApduService", "InCallService", "IntentService",
            "JobService", "MediaBrowserService", "Service", "MidiDeviceService", "Service",
            "NotificationListenerService", "OffHostApduService", "PrintService", "RecognitionService",
            "RemoteViewsService", "SettingInjectorService", "SpellCheckerService", "TextToSpeechService",
            "TvInputService", "VoiceInteractionService", "VoiceInteractionSessionService", "VpnService",
            "WallpaperService", "InputMethodService", "Service" };

    /** 1 activity, 2 service, anything else another context. */
    public static String getContextType(int code) {
        // E.g. 1 gives Activity, 2 gives Service, and 0 or 7 gives Context.
        return code == 1 ? "Activity" : code == 2 ? "Service" : "Context";
    }

    /** Codes 1 to 32 as AppInfoCollector.getServiceType gives them; 32 is a plain service. */
    public static String getServiceType(int code) {
        // The array length of 33 bounds the check; e.g. 13 gives JobService, while 0, a negative
        // code or 40 gives Service, so slot 0's null is never returned.
        return code >= 1 && code < SERVICE_TYPES.length ? SERVICE_TYPES[code] : "Service";
    }
}
