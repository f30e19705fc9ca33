package com.bytedance.lark.webview.container.impl.manager;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;

import com.bytedance.ee.larkwebview.base.LarkWebView;
import com.ss.android.lark.openapi.jsapi.IOpenApi;
import com.ss.android.lark.openapi.move.AbstractInjectJSApiHandler;
import com.ss.android.lark.openapi.move.JsBridgeInjector;
import com.ss.android.lark.openapi.move.JsEventListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The page's open API: window.larkOpenApi.invoke(name, paramsJson, callbackId) reaches the
 * injected handler of that name (else the app's open API) on the main thread, and the result comes
 * back through window.larkOpenApiCallback(callbackId, result); window.larkOpenApi.fire(event, data)
 * reaches the container's event listeners.
 */
public class OpenApiManager {
    private final IOpenApi openApi;
    private final Map<String, AbstractInjectJSApiHandler> handlers = new ConcurrentHashMap<>();
    private final Map<String, List<JsEventListener<?>>> listeners = new ConcurrentHashMap<>();
    private LarkWebView webView;

    public OpenApiManager(IOpenApi openApi) {
        this.openApi = openApi;
    }

    public void register(String name, AbstractInjectJSApiHandler handler) {
        if (name != null && handler != null) {
            handlers.put(name, handler);
        }
    }

    public boolean hasApi(String name) {
        return name != null && handlers.containsKey(name);
    }

    public void addEventListener(String eventName, JsEventListener<?> listener) {
        List<JsEventListener<?>> list = listeners.get(eventName);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventName, list);
        }
        list.add(listener);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    public void attachWebView(LarkWebView view) {
        this.webView = view;
        view.getSettings().setJavaScriptEnabled(true);
        view.addJavascriptInterface(new Bridge(), JsBridgeInjector.BRIDGE_NAME);
    }

    /** Calls the API as the page would; the result goes back to the page. */
    public void invoke(String name, String params, String callbackId) {
        JSONObject json;
        try {
            json = params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        AbstractInjectJSApiHandler handler = handlers.get(name);
        if (handler != null) {
            handler.handle(json, result -> answer(callbackId, result));
        } else {
            openApi.invoke(name, json, result -> answer(callbackId, result));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void fire(String eventName, String data) {
        List<JsEventListener<?>> list = listeners.get(eventName);
        if (list != null) {
            for (JsEventListener listener : new ArrayList<>(list)) {
                listener.onEvent(data);
            }
        }
    }

    private void answer(String callbackId, JSONObject result) {
        LarkWebView view = webView;
        if (view != null && callbackId != null) {
            view.evaluateJavascript("window.larkOpenApiCallback && window.larkOpenApiCallback("
                    + JSONObject.quote(callbackId) + "," + (result == null ? "{}" : result.toString()) + ")", null);
        }
    }

    public void release() {
        handlers.clear();
        listeners.clear();
        if (webView != null) {
            webView.removeJavascriptInterface(JsBridgeInjector.BRIDGE_NAME);
            webView = null;
        }
    }

    private class Bridge {
        @JavascriptInterface
        public void invoke(String name, String params, String callbackId) {
            LarkWebView view = webView;
            if (view != null) {
                view.post(() -> OpenApiManager.this.invoke(name, params, callbackId));
            }
        }

        @JavascriptInterface
        public void fire(String eventName, String data) {
            LarkWebView view = webView;
            if (view != null) {
                view.post(() -> OpenApiManager.this.fire(eventName, data));
            }
        }
    }
}
