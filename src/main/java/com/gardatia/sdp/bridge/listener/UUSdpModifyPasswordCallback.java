/*
 * Gets a password change result: success, or an error code.
 */
package com.gardatia.sdp.bridge.listener;

public interface UUSdpModifyPasswordCallback {
    void onSuccess();
    void onError(int errCode);
}
