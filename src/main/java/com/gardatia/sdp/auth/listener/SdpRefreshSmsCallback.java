/*
 * Payload-free callback: onSuccess takes no arguments, and onError takes only an integer code.
 */
package com.gardatia.sdp.auth.listener;

import com.bytedance.covode.number.Covode;

public interface SdpRefreshSmsCallback {
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(191844);
        return true;
    }

    void onSuccess();

    void onError(int code);
}
