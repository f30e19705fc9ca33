/*
 * Callback for an SMS fetch: success delivers the RefreshSmsRsp response, and failure delivers an
 * integer code and an error string.
 */
package com.gardatia.sdp.auth.listener;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.auth.bean.rsp.RefreshSmsRsp;

public interface SdpGetSmsCallback {
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(191839);
        return true;
    }

    void onSuccess(RefreshSmsRsp response);

    void onError(int code, String error);
}
