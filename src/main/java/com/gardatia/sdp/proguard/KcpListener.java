package com.gardatia.sdp.proguard;

/**
 * Hears the reply to one message to the SDP controller, or that none came. A timeout or a
 * transport failure arrives as onTimeOut, which goes on to onTimeout unless overridden.
 */
public interface KcpListener {
    void onReceive(byte[] data);

    default void onTimeout() {
    }

    default void onTimeOut() {
        onTimeout();
    }
}
