package com.bytedance.ee.larkwebview.bridge;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.ee.bear.jsbridge.BridgeUrlParser;
import com.bytedance.ee.bear.jsbridge.Message;
import com.bytedance.ee.larkwebview.base.LarkWebView;
import com.bytedance.ee.log.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The page's calls into the app. The page queues its messages and navigates to
 * "bear://return/_fetchQueue/<json>" (one message or an array of them: handlerName, data,
 * callbackId); each goes to the handler registered under its name, and the answer is given back by
 * running window.bearBridgeCallback(callbackId, {status, data}).
 */
public class JsBridge {
    public static final String SCHEME = "bear://return/";
    private static final String TAG = "JsBridge";

    /** Hears how long each call's handler took. */
    public interface CallListener {
        void onCall(String handlerName, long costMillis, String data);
    }

    private final LarkWebView webView;
    private final Map<String, BridgeHandler<String, LarkWebView>> handlers = new ConcurrentHashMap<>();
    private CallListener callListener;

    public JsBridge(LarkWebView webView) {
        this.webView = webView;
    }

    public void register(String name, BridgeHandler<String, LarkWebView> handler) {
        handlers.put(name, handler);
    }

    public void unregister(String name) {
        handlers.remove(name);
    }

    public void setCallListener(CallListener callListener) {
        this.callListener = callListener;
    }

    /** True when the url is a bridge message (handled here), so the page does not navigate. */
    public boolean handleUrl(String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return false;
        }
        String message = BridgeUrlParser.extractMessage(url);
        if (TextUtils.isEmpty(message)) {
            return true;
        }
        try {
            Object parsed = JSON.parse(message);
            if (parsed instanceof JSONArray) {
                for (Object item : (JSONArray) parsed) {
                    dispatch(((JSONObject) item).toJavaObject(Message.class));
                }
            } else if (parsed instanceof JSONObject) {
                dispatch(((JSONObject) parsed).toJavaObject(Message.class));
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, "bad bridge message " + message, e);
        }
        return true;
    }

    public void dispatch(Message message) {
        final String callbackId = message.callbackId;
        BridgeCallback callback = (status, data) -> answer(callbackId, status, data);
        BridgeHandler<String, LarkWebView> handler = handlers.get(message.handlerName);
        if (handler == null) {
            Logger.w(TAG, "no handler for " + message.handlerName);
            callback.invoke(Status.NO_HANDLER, null);
            return;
        }
        if (!handler.isEnabled()) {
            callback.invoke(Status.DISABLED, null);
            return;
        }
        long start = SystemClock.elapsedRealtime();
        handler.handle(message.data, callback, callbackId, webView);
        if (callListener != null) {
            callListener.onCall(message.handlerName, SystemClock.elapsedRealtime() - start, message.data);
        }
    }

    private void answer(String callbackId, Status status, Object data) {
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        JSONObject result = new JSONObject();
        result.put("status", status.getValue());
        result.put("data", data instanceof String ? data : JSON.toJSON(data));
        String script = "window.bearBridgeCallback && window.bearBridgeCallback("
                + JSON.toJSONString(callbackId) + ", " + result.toJSONString() + ")";
        webView.post(() -> webView.evaluateJavascript(script, null));
    }
}
