/*
 * Single-method listener whose receive method is handed one string per delivery.
 */
package com.gardatia.sdp.auth.listener;

import com.bytedance.covode.number.Covode;

public interface IamAuthCallback {
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(191838);
        return true;
    }

    void receive(String s);
}
