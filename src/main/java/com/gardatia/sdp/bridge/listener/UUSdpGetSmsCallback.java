/*
 * Gets an SMS refresh result: a response, or an error code and text.
 */
package com.gardatia.sdp.bridge.listener;

import com.gardatia.sdp.auth.bean.rsp.RefreshSmsRsp;

public interface UUSdpGetSmsCallback {
    void onSuccess(RefreshSmsRsp rsp);
    void onError(int errCode, String errStr);
}
