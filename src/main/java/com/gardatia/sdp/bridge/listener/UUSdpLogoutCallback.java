/*
 * Gets a logout result: plain success, or failure with a status code.
 */
package com.gardatia.sdp.bridge.listener;

public interface UUSdpLogoutCallback {
    void onSuccess();
    void onError(int statusCode);
}
