/*
 * Single-method listener that receives IAM messages as plain strings through onMessage.
 */
package com.gardatia.sdp.auth.listener;

import com.bytedance.covode.number.Covode;

/**
 * 功能描述：IAM消息接收
 */

public interface IAMCallback {
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(191837);
        return true;
    }

    void onMessage(String s);
}
