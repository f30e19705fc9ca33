package com.bytedance.lark.webview.container.impl;

import android.os.SystemClock;

import com.bytedance.ee.larkwebview.base.LarkWebView;
import com.ss.android.lark.log.Log;

import java.util.Map;

/** Times one page of the container: from its view to each page start, and how long it showed. */
public class PageLoadTracker {
    private static final String TAG = "PageLoadTracker";
    private long viewCreatedAt;
    private long pageStartedAt;
    private boolean trustedUrl;
    private String trackId;
    private Map<String, Object> trackExtra;

    public void onContentViewCreated() {
        viewCreatedAt = SystemClock.elapsedRealtime();
    }

    public void onPageStarted(LarkWebView webView, String url) {
        pageStartedAt = SystemClock.elapsedRealtime();
        Log.i(TAG, "page started " + (pageStartedAt - viewCreatedAt) + "ms after view, trusted=" + trustedUrl);
    }

    public void onPageHide() {
        if (pageStartedAt > 0) {
            Log.i(TAG, "page shown " + (SystemClock.elapsedRealtime() - pageStartedAt) + "ms, track=" + trackId
                    + " extra=" + trackExtra);
        }
    }

    public void setTrustedUrl(boolean trustedUrl) {
        this.trustedUrl = trustedUrl;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setTrackExtra(Map<String, Object> trackExtra) {
        this.trackExtra = trackExtra;
    }
}
