/*
 * WebView subclass that takes a JsBridge at construction and registers typed handlers on it as
 * BridgeHandlers. The enabled check of each handler depends on JsTrustedMarker and the static
 * debugMode flag. Incoming BridgeCallbacks are adapted to JsCallback, so handlers report results
 * as SUCCESS. Outgoing calls either evaluate JavaScript or load a JavaScript URL, and throwables
 * from these paths are logged instead of propagated.
 */
package com.bytedance.ee.bear.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.webview.WebViewScripts;
import com.bytedance.ee.bear.webview.fps.FpsWebViewV2;
import com.bytedance.ee.larkwebview.base.LarkWebView;
import com.bytedance.ee.larkwebview.bridge.BridgeCallback;
import com.bytedance.ee.larkwebview.bridge.BridgeHandler;
import com.bytedance.ee.larkwebview.bridge.JsBridge;
import com.bytedance.ee.larkwebview.bridge.Status;
import com.bytedance.ee.log.Logger;
import com.bytedance.ee.util.io.NonProguard;
import com.bytedance.ee.util.json.JsonUtils2;

import java.util.Map;

public abstract class BridgeWebViewV2 extends FpsWebViewV2 {
    /**
     * Static and shared by all instances. While true, handlers marked JsTrustedMarker report
     * enabled; it is read on every isEnabled call, so changing it affects handlers that are
     * already registered.
     */
    public static boolean debugMode = false;

    private JsBridge bridge;

    static {
        Covode.recordClassIndex(20977);
    }

    public BridgeWebViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bridge field is set only here, after the superclass constructor returns, so register
        // methods depend on construction having finished.
        initBridge();
    }

    public BridgeWebViewV2(Context context) {
        super(context);
        initBridge();
    }

    private void initBridge() {
        // Stores the result of the inherited getBridge; both register methods register on this
        // field.
        bridge = getBridge();
    }

    /**
     * With evaluate true, the script runs via evaluateJavascript with no result callback;
     * otherwise it is loaded as a URL. Any Throwable is logged and swallowed.
     */
    public void evaluateOrLoad(String script, boolean evaluate) {
        try {
            if (evaluate) {
                evaluateJavascript(script, null);
            } else {
                // Calls the parent directly because this class's loadUrl delegates back to this
                // method, and going through it would recurse without end.
                super.loadUrl(script);
            }
        } catch (Throwable e) {
            Logger.log("BridgeWebViewV2", "loadUrl e = " + e);
        }
    }

    @Override
    public void loadUrl(String url) {
        evaluateOrLoad(url, false);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        try {
            // Null or empty headers fall back to the one-argument loadUrl, which routes through
            // evaluateOrLoad; otherwise the parent's header-aware load is used.
            if (additionalHttpHeaders == null || additionalHttpHeaders.isEmpty()) {
                loadUrl(url);
            } else {
                super.loadUrl(url, additionalHttpHeaders);
            }
        } catch (Throwable e) {
            Logger.log("BridgeWebViewV2", "loadUrl additionalHttpHeaders e = " + e);
        }
    }

    /**
     * Every overload reports Status.SUCCESS, so handlers using this adapter have no path to report
     * a failure.
     */
    public static JsCallback wrapCallback(final BridgeCallback callback) {
        return new JsCallback() {
            static {
                Covode.recordClassIndex(20980);
            }

            @Override
            public void onResult(JSONObject result) {
                callback.invoke(Status.SUCCESS, result);
            }

            @Override
            public void onResult(String result) {
                callback.invoke(Status.SUCCESS, result);
            }

            @Override
            public void onResult(NonProguard e) {
                callback.invoke(Status.SUCCESS, e);
            }
        };
    }

    public static <T> BridgeHandler<String, LarkWebView> wrapTypedHandler(JsTypedHandler<T> handler) {
        return new BridgeHandler<String, LarkWebView>() {
            static {
                Covode.recordClassIndex(20978);
            }

            @Override
            public boolean isEnabled() {
                // True for any handler that is not a JsTrustedMarker; marked handlers, such as
                // every JsRequestHandler, are enabled only while debugMode is true.
                return !(handler instanceof JsTrustedMarker)
                        || BridgeWebViewV2.debugMode;
            }

            @Override
            public void handle(String data, BridgeCallback callback,
                    String callbackName, LarkWebView view) {
                // Hands the raw string data and the adapted callback to JsBridgeHelper.invoke. The
                // callbackName and view arguments are not used.
                JsBridgeHelper.invoke(data, handler,
                        BridgeWebViewV2.wrapCallback(callback));
            }
        };
    }

    /**
     * Behaves like wrapTypedHandler, including the trusted-marker check, but accepts a raw
     * JsTypedRequestHandler.
     */
    public static <T> BridgeHandler<String, LarkWebView> wrapSyncHandler(JsTypedRequestHandler handler) {
        return new BridgeHandler<String, LarkWebView>() {
            static {
                Covode.recordClassIndex(20979);
            }

            @Override
            public boolean isEnabled() {
                return !(handler instanceof JsTrustedMarker)
                        || BridgeWebViewV2.debugMode;
            }

            @Override
            public void handle(String data, BridgeCallback callback,
                    String callbackName, LarkWebView view) {
                JsBridgeHelper.invoke(data, handler,
                        BridgeWebViewV2.wrapCallback(callback));
            }
        };
    }

    public <T> void registerTypedHandler(String handlerName, JsTypedHandler<T> handler) {
        bridge.register(handlerName, wrapTypedHandler(handler));
    }

    /**
     * JsRequestHandler implementations register through here, so they are gated by debugMode.
     */
    public <T> void registerHandler(String handlerName, JsTypedRequestHandler<T> handler) {
        bridge.register(handlerName, wrapSyncHandler(handler));
    }

    public void callJs(String functionToCall, JSONObject data) {
        callJsInternal(functionToCall, data, false);
    }

    /**
     * With evaluate true, WebViewScripts evaluates the call with no result callback. Otherwise
     * JsonUtils2 builds a JavaScript URL that is loaded through the parent, bypassing this class's
     * loadUrl override. callJs always takes the URL path.
     */
    public void callJsInternal(String functionToCall, JSONObject data, boolean evaluate) {
        try {
            if (evaluate) {
                WebViewScripts.evaluateJs(this, functionToCall, data, null);
            } else {
                super.loadUrl(JsonUtils2.toJsUrl(functionToCall, data));
            }
        } catch (Throwable e) {
            Logger.log("BridgeWebViewV2", "loadUrl e = " + e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // WebView.resumeTimers acts on every WebView in the process, not just this one, restarting
        // JavaScript timers whenever this view is attached.
        resumeTimers();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }
}
