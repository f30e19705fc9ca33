package com.gardatia.sdp.proguard;

/**
 * A JSON codec failure caused by the underlying reader or writer.
 */
public final class JsonIOException extends BaseException {
    public JsonIOException(Throwable cause) {
        super(cause);
    }
}
