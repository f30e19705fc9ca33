/*
 * Gets an SMS refresh result without data: success, or an error code.
 */
package com.gardatia.sdp.bridge.listener;

public interface UUSdpRefreshSmsCallback {
    void onSuccess();
    void onError(int errCode);
}
