package com.gardatia.sdp.proguard;

/**
 * A key of a tunnel config with the wrong length or encoding.
 */
public class KeyFormatException extends Exception {
    public KeyFormatException(String message) {
        super(message);
    }
}
