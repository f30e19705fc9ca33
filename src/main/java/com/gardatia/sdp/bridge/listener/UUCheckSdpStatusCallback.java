/*
 * Gets a status check's outcome: success, or a status code with login response.
 */
package com.gardatia.sdp.bridge.listener;

import com.gardatia.sdp.bridge.bean.rsp.UUSdpLoginResponseInfo;

public interface UUCheckSdpStatusCallback {
    void onError(int statusCode, UUSdpLoginResponseInfo responseInfo);
    void onSuccess();
}
