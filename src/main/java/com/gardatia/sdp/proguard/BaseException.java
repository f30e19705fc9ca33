package com.gardatia.sdp.proguard;

/**
 * An unchecked failure of the SDK's JSON codec, like a document that does not fit its type.
 */
public class BaseException extends RuntimeException {
    public BaseException(String message) {
        super(message);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
