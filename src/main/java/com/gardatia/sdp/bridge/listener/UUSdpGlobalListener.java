/*
 * Receives global notifications as a numeric code with a message.
 */
package com.gardatia.sdp.bridge.listener;

public interface UUSdpGlobalListener {
    public void notify(int notifyCode, String notifyMsg);
}
