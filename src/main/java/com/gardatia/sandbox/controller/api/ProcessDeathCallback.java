/*
 * Callback run when a monitored process dies; token is the monitor object that a removeMonitor
 * request takes to stop watching.
 */
package com.gardatia.sandbox.controller.api;

import com.bytedance.covode.number.Covode;

public interface ProcessDeathCallback {
    boolean CLASS_INDEX_RECORDED = recordClassIndex();

    static boolean recordClassIndex() {
        Covode.recordClassIndex(190789);
        return true;
    }

    void handlerProcessDeath(String pkgName, int index, Object token);
}
