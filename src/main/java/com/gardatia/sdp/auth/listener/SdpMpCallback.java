/*
 * Callback with no payload on success and only an integer error code on failure.
 */
package com.gardatia.sdp.auth.listener;

import com.bytedance.covode.number.Covode;

public interface SdpMpCallback {
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(191842);
        return true;
    }

    void onSuccess();

    void onError(int errorCode);
}
