package pl.weldevo.drumloops;

/**
 * What the Android build generates for the app. FLAVOR is the flavour whose name the other files
 * test as a literal ("drumnbasePlay").
 */
public final class BuildConfig {
    public static final String FLAVOR = "drumnbasePlay";
}
