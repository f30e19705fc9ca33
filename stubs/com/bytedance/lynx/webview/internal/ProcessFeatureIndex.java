// Stand-in for the TTWebView kernel SDK's per-process feature indexes (see TTWebSdk).
package com.bytedance.lynx.webview.internal;

public enum ProcessFeatureIndex {
    ENABLE_SAFE_BROWSING(0);

    private final int value;

    ProcessFeatureIndex(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
