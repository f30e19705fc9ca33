package com.bytedance.lark.webview.container.impl.provider;

import android.os.Bundle;

import com.ss.android.lark.opmonitor.service.OPMonitor;

/** Times the load of an app page's meta. */
public final class MetaLoadMonitor {
    private static long startedAt;

    private MetaLoadMonitor() {
    }

    public static void start() {
        startedAt = System.currentTimeMillis();
    }

    public static OPMonitor createMonitor(String appId, Bundle args) {
        return new OPMonitor("op_web_meta_load").addCategory("app_id", appId).setStartTime(startedAt);
    }
}
