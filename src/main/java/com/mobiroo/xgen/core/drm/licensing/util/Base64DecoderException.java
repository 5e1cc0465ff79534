/*
 * Checked, message-only exception that callers of the decoder must catch or declare.
 */
package com.mobiroo.xgen.core.drm.licensing.util;

/**
 * Thrown when a string is not valid Base64.
 */
public class Base64DecoderException extends Exception {
    public Base64DecoderException(String message) {
        super(message);
    }
}
