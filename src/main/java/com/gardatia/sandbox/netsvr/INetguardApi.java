/*
 * Contract for a network guard: adjust a VpnService.Builder with a blacklist before establishing,
 * answer per-package permission, and init, start by work mode, and stop.
 */
package com.gardatia.sandbox.netsvr;

import android.net.VpnService;

import com.bytedance.covode.number.Covode;

import java.util.List;

public interface INetguardApi {
    boolean CLASS_INDEX_RECORDED = recordClassIndex();

    static boolean recordClassIndex() {
        Covode.recordClassIndex(191562);
        return true;
    }

    void beforeEstablish(VpnService.Builder builder, List<String> blackList);
    boolean isAllowed(String pkg);
    void init(VpnService service);
    void start(int workMode);
    void stop();
}
