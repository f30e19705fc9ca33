/*
 * Defines an exception that passes a detail message, and optionally a cause, to BaseError.
 */
package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

public class AppException extends BaseError {
    /**
     * A fixed serialVersionUID keeps serialized instances compatible across builds.
     */
    private static final long serialVersionUID = -1632418723876261839L;

    static {
        Covode.recordClassIndex(192273);
    }

    public AppException(final String detailMessage) {
        super(detailMessage);
    }

    public AppException(final String detailMessage, final Throwable cause) {
        super(detailMessage, cause);
    }
}
