/*
 * Gets a login result: the response on success, or a status code plus response on error.
 */
package com.gardatia.sdp.bridge.listener;

import com.gardatia.sdp.bridge.bean.rsp.UUSdpLoginResponseInfo;

public interface UUSdpLoginCallback {
    void onSuccess(UUSdpLoginResponseInfo responseInfo);
    void onError(int statusCode, UUSdpLoginResponseInfo responseInfo);
    
}
