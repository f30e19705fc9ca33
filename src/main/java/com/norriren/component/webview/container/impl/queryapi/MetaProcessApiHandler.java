package com.norriren.component.webview.container.impl.queryapi;

import android.text.TextUtils;

import com.ss.android.lark.openapi.move.AbstractInjectJSApiHandler;

import org.json.JSONObject;

/**
 * Applies a page's meta query (orientation): lk_orientation=landscape or portrait turns the page's
 * activity.
 */
public class MetaProcessApiHandler extends AbstractInjectJSApiHandler {
    public static final String KEY_ORIENTATION = "lk_orientation";

    @Override
    public void handle(JSONObject params, IResultCallback callback) {
        String orientation = params.optString(KEY_ORIENTATION);
        if (activity != null && !TextUtils.isEmpty(orientation)) {
            activity.setRequestedOrientation("landscape".equals(orientation)
                    ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        callback.onResult(new JSONObject());
    }
}
