package com.gardatia.sdp.proguard;

/**
 * A reply of the SDP controller that breaks the protocol.
 */
public class SdpProtocolException extends Exception {
    public SdpProtocolException(String message) {
        super(message);
    }
}
