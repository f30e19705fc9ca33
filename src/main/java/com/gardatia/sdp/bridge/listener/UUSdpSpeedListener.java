/*
 * Receives upload and download speed values, both passed as strings.
 */
package com.gardatia.sdp.bridge.listener;

public interface UUSdpSpeedListener {
    public void update(String speedUp,String speedDown);
}
