package com.norriren.component.webview.container.impl.inject;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.bytedance.lark.webview.container.impl.WebBaseFragment;
import com.norriren.framework.callback.IGetDataCallback;
import com.norriren.framework.thread.CoreThreadPool;
import com.ss.android.lark.openapi.move.AbstractInjectJSApiHandler;
import com.ss.android.lark.openapi.move.IWebContainerContract;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * Holds each page's inject data while the page lives. No opener leaves data in this app, so a page
 * binds no APIs, and a delegate only when it opens a web app by its app id.
 */
public class InjectDataStore extends InjectDataManager {
    private final Map<String, InjectData> bound = new ConcurrentHashMap<>();

    InjectDataStore() {
    }

    private static String keyOf(Bundle args) {
        return args == null ? null : args.getString(KEY_INJECT_ID);
    }

    public boolean isBound(Bundle args) {
        String key = keyOf(args);
        return key != null && bound.containsKey(key);
    }

    /** Binds the page's data on a worker thread and calls back with it; null when args is null. */
    public Future bindData(Bundle args, IGetDataCallback<InjectData> callback) {
        if (args == null) {
            return null;
        }
        return CoreThreadPool.getDefault().getCachedThreadPool().submit(() -> {
            String key = keyOf(args);
            if (TextUtils.isEmpty(key)) {
                key = UUID.randomUUID().toString();
                args.putString(KEY_INJECT_ID, key);
            }
            InjectData data = bound.get(key);
            if (data == null) {
                String appId = args.getString(WebBaseFragment.KEY_APP_ID);
                data = new InjectData(TextUtils.isEmpty(appId) ? null : new WebAppMetaDelegate(appId),
                        new ArrayList<>(), new ArrayList<>());
            }
            bound.put(key, data);
            callback.onSuccess(data);
        });
    }

    public InjectData getData(Bundle args) {
        String key = keyOf(args);
        return key == null ? null : bound.get(key);
    }

    public void unbindData(Bundle args) {
        String key = keyOf(args);
        if (key != null) {
            bound.remove(key);
        }
    }

    /** Hands a handler (an injected API or the app's delegate) the page it serves. */
    public void initHandler(Object handler, Activity activity, Fragment fragment, Map<String, Object> injectData,
            IWebContainerContract.IWebContainerView containerView, IWebContainerContract.IApiContext apiContext) {
        if (handler instanceof AbstractInjectJSApiHandler) {
            ((AbstractInjectJSApiHandler) handler).init(activity, fragment, injectData, containerView, apiContext);
        }
    }
}
