package com.gardatia.sdp.proguard;

import java.io.IOException;

/**
 * Text that is not well-formed JSON.
 */
public final class MalformedJsonException extends IOException {
    public MalformedJsonException(String message) {
        super(message);
    }
}
