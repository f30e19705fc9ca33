/*
 * Callback contract for a unified authentication result: onSuccess receives the response info, and
 * onError receives a numeric code and a message.
 */
package com.gardatia.sdp.auth.listener;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.auth.bean.info.UserAuthRspInfo;

/**
 * 功能描述：统一认证回调
 */

public interface ExtendAuthCallback {
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(191835);
        return true;
    }

    void onSuccess(UserAuthRspInfo info);

    void onError(int code, String msg);
}
