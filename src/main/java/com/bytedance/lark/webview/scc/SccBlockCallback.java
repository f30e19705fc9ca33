package com.bytedance.lark.webview.scc;

/** Told when the security compliance check blocks a page's url, lets it pass, or reports an error. */
public interface SccBlockCallback {
    void onBlock(String safeUrl);

    void onResume(String safeUrl);

    void onReport(String safeUrl, String errorType, String errorLevel, String errorInfo);
}
