/*
 * Adds a fixed serialVersionUID and passes the message, and optionally a cause, up to BaseError.
 */
package com.gardatia.sdp.proguard;

public class SdpException2 extends BaseError {

    private static final long serialVersionUID = -189676278478L;

    public SdpException2(String message) {
        super(message);
    }

    public SdpException2(String message, Throwable cause) {
        super(message, cause);
    }

}
