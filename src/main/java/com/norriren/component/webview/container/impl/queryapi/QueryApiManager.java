package com.norriren.component.webview.container.impl.queryapi;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.lark.webview.container.impl.page.fab.FabHandler;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.openapi.move.AbstractInjectJSApiHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The url query APIs of a page: each registered query key found in a loaded url is handed to its
 * handler with its value; lk_orientation goes to the meta handler, lk_fab=1 shows the floating
 * button.
 */
public class QueryApiManager {
    private static final String TAG = "QueryApiManager";
    private final Bundle arguments;
    private final AppIdProvider appIdProvider;
    private final Map<String, AbstractInjectJSApiHandler> handlers = new LinkedHashMap<>();
    private MetaProcessApiHandler metaHandler;
    private FabHandler fabHandler;

    public QueryApiManager(Bundle arguments, AppIdProvider appIdProvider) {
        this.arguments = arguments;
        this.appIdProvider = appIdProvider;
    }

    public void register(String name, AbstractInjectJSApiHandler handler) {
        handlers.put(name, handler);
    }

    /** A meta handler is needed when the page was opened for an app. */
    public boolean needMetaProcess() {
        return !TextUtils.isEmpty(appIdProvider.getAppId(arguments));
    }

    public void registerMetaHandler(MetaProcessApiHandler handler) {
        metaHandler = handler;
    }

    public void setFabHandler(FabHandler fabHandler) {
        this.fabHandler = fabHandler;
    }

    public void parse(String url, String traceId) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return;
        }
        for (Map.Entry<String, AbstractInjectJSApiHandler> entry : handlers.entrySet()) {
            String value = uri.getQueryParameter(entry.getKey());
            if (value != null) {
                entry.getValue().handle(params(entry.getKey(), value), result -> Log.i(TAG, entry.getKey() + " " + traceId));
            }
        }
        String orientation = uri.getQueryParameter(MetaProcessApiHandler.KEY_ORIENTATION);
        if (metaHandler != null && orientation != null) {
            metaHandler.handle(params(MetaProcessApiHandler.KEY_ORIENTATION, orientation), result -> { });
        }
        if (fabHandler != null) {
            fabHandler.setVisible("1".equals(uri.getQueryParameter("lk_fab")));
        }
    }

    private static JSONObject params(String key, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
            // keys are never null
        }
        return json;
    }

    /** The app id the page's arguments carry. */
    public interface AppIdProvider {
        String getAppId(Bundle arguments);
    }
}
