/*
 * User authentication callback in which both outcomes carry a UserAuthRspInfo, and failure adds a
 * code and a message before it.
 */
package com.gardatia.sdp.auth.listener;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.auth.bean.info.UserAuthRspInfo;

public interface UserAuthCallback {
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(191845);
        return true;
    }

    void onSuccess(UserAuthRspInfo info);

    void onError(int code, String msg, UserAuthRspInfo info);
}
