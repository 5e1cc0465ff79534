/*
 * Holds the short log tag that prefixes input method log lines.
 */
package app.drm.ui;

public class ImeTags {
    public static final String TAG = "o";
}
