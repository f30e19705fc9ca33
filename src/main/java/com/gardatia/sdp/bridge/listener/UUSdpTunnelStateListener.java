package com.gardatia.sdp.bridge.listener;

/**
 * Only the down event carries a value, protectTunnelNum.
 */
public interface UUSdpTunnelStateListener {
    public void onTunnelUp();
    public void onTunnelDown(int protectTunnelNum);
}
