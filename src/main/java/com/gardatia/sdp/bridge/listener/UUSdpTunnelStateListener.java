package com.gardatia.sdp.bridge.listener;

/**
 * Only the down event carries a value, protectTunnelNum.
 */
public interface UUSdpTunnelStateListener {
    public void onTunnelUp();
    public void onTunnelDown(int protectTunnelNum);

    /**
     * A reconnect started after the tunnel failed with errorCode; nothing to do by default.
     */
    default void onTunnelReconnect(int statusCode, int errorCode) {
    }
}
