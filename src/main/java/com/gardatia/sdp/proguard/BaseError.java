package com.gardatia.sdp.proguard;

/**
 * An unchecked failure of the SDK.
 */
public class BaseError extends RuntimeException {
    public BaseError(String message) {
        super(message);
    }

    public BaseError(String message, Throwable cause) {
        super(message, cause);
    }
}
