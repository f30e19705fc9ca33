package com.gardatia.sdp.proguard;

/**
 * Hears a KCP session: a segment to send, a delivered message and the session timing out.
 */
public interface KcpCallback {
    void onSend(byte[] data, int size);

    void onResponse(long sessionId);

    void onTimeout(long sessionId);
}
