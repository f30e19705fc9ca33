/*
 * Heartbeat result callback; success passes the HeartRsp, and failure passes two integers, an
 * overall code and a message error code.
 */
package com.gardatia.sdp.auth.listener;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.auth.bean.rsp.HeartRsp;

public interface SdpHeartBeatCallback {
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(191840);
        return true;
    }

    void onSuccess(HeartRsp response);

    void onError(int code, int msgErrorCode);
}
