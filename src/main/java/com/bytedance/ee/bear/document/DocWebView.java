package com.bytedance.ee.bear.document;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.ee.bear.jsbridge.BridgeWebViewV2;
import com.bytedance.ee.bear.jsbridge.JsTypedRequestHandler;

import java.util.Map;

/** The document page's web view: the page's script calls the plugins' handlers through its bridge. */
public class DocWebView extends BridgeWebViewV2 {
    public DocWebView(Context context) {
        super(context);
    }

    public DocWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void registerHandlers(Map<String, JsTypedRequestHandler<?>> handlers) {
        for (Map.Entry<String, JsTypedRequestHandler<?>> entry : handlers.entrySet()) {
            registerHandler(entry.getKey(), (JsTypedRequestHandler) entry.getValue());
        }
    }
}
