// Stand-in for the TTWebView kernel SDK's safe-browsing check recorder (see TTWebSdk): with no kernel,
// no check is ever recorded.
package com.bytedance.lynx.webview.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SccDebugRecorder {
    private static volatile boolean enabled;
    private static final List<Map<String, Object>> records = new ArrayList<>();

    private SccDebugRecorder() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static synchronized List<Map<String, Object>> getRecords() {
        return new ArrayList<>(records);
    }
}
