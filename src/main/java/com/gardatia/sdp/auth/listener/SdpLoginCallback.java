/*
 * Reports the SDP login outcome: success passes both the LoginRequest that was sent and the
 * LoginRsp received, while failure passes an error code with the response.
 */
package com.gardatia.sdp.auth.listener;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.auth.bean.rsp.LoginRsp;
import com.gardatia.sdp.proguard.LoginRequest;

//Sdp 登录状态回调
public interface SdpLoginCallback {
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(191841);
        return true;
    }

    void onSuccess(LoginRequest request, LoginRsp response);

    void onError(int errCode, LoginRsp response);
}
