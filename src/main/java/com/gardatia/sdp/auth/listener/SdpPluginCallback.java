/*
 * Callback for a plugin call: success carries the UUPluginRsp, and failure carries an integer code
 * and a message.
 */
package com.gardatia.sdp.auth.listener;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.bridge.bean.info.UUPluginRsp;

public interface SdpPluginCallback {
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(191843);
        return true;
    }

    void onSuccess(UUPluginRsp rsp);

    void onError(int code, String msg);
}
