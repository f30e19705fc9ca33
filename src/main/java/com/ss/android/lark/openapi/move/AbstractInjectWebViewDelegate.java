package com.ss.android.lark.openapi.move;

import com.bytedance.ee.larkwebview.base.LarkWebView;
import com.norriren.framework.apiplugin.callback.EventCallback;

import org.json.JSONObject;

/** A web app's hold on its container page: the web view, the app id and events to the page. */
public abstract class AbstractInjectWebViewDelegate {
    public abstract LarkWebView getWebView();

    public abstract String getAppId();

    public abstract AppContext getAppContext();

    /** Sends events to the app's page. */
    public interface AppContext {
        void sendEvent(String event, JSONObject data, EventCallback callback);
    }
}
