package com.bytedance.lark.webview.scc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the security compliance check's verdicts on urls to the open web containers. */
public final class SccBlockManager {
    private static final List<SccBlockCallback> CALLBACKS = new CopyOnWriteArrayList<>();

    private SccBlockManager() {
    }

    public static void register(SccBlockCallback callback) {
        if (!CALLBACKS.contains(callback)) {
            CALLBACKS.add(callback);
        }
    }

    public static void unregister(SccBlockCallback callback) {
        CALLBACKS.remove(callback);
    }
}
