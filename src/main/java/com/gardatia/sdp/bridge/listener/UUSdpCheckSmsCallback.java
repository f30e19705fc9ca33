/*
 * Gets an SMS check result: a response, or an error code and text.
 */
package com.gardatia.sdp.bridge.listener;

import com.gardatia.sdp.auth.bean.rsp.CheckSmsRsp;

public interface UUSdpCheckSmsCallback {
    void onSuccess(CheckSmsRsp rsp);
    void onError(int errCode, String errStr);
}
