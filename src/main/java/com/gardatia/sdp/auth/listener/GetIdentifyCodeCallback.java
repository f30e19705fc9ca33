/*
 * Callback for an identify-code request; unlike most callbacks here, onError also passes the
 * response body alongside the code and message.
 */
package com.gardatia.sdp.auth.listener;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.auth.bean.info.GetIdentifyCodeRspInfo;

public interface GetIdentifyCodeCallback {
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(191836);
        return true;
    }

    void onSuccess(GetIdentifyCodeRspInfo info);

    void onError(int code, String msg, GetIdentifyCodeRspInfo body);
}
