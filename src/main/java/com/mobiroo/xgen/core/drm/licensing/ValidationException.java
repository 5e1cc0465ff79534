/*
 * Checked exception carrying only a message, so every caller must catch or declare it.
 */
package com.mobiroo.xgen.core.drm.licensing;

/**
 * Thrown when a stored value cannot be decrypted, or was stored under another key, package or
 * device.
 */
public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
