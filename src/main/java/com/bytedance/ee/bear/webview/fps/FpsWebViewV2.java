package com.bytedance.ee.bear.webview.fps;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.ee.larkwebview.base.LarkWebView;
import com.bytedance.ee.larkwebview.bridge.JsBridge;

/**
 * The docs' WebView: a LarkWebView with the page-to-app bridge, whose messages arrive as
 * navigations to bridge urls and stop there.
 */
public class FpsWebViewV2 extends LarkWebView {
    private JsBridge bridge;

    public FpsWebViewV2(Context context) {
        super(context);
    }

    public FpsWebViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The bridge, made (with the client that hands it the bridge urls) on first use. */
    public JsBridge getBridge() {
        if (bridge == null) {
            bridge = new JsBridge(this);
            getSettings().setJavaScriptEnabled(true);
            setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return bridge.handleUrl(url);
                }
            });
        }
        return bridge;
    }
}
