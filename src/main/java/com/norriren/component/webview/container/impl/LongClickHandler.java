package com.norriren.component.webview.container.impl;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.norriren.framework.callback.CallbackManager;
import com.ss.android.lark.openapi.move.IWebContainerContract;

/** A long press on a link or an image in the page copies its address. */
public class LongClickHandler implements IWebContainerContract.IWebContainerView.LongClickHandler {
    private final Context context;
    private final CallbackManager callbackManager;

    public LongClickHandler(Context context, CallbackManager callbackManager) {
        this.context = context;
        this.callbackManager = callbackManager;
    }

    public boolean canHandle(WebView.HitTestResult result) {
        if (result == null || TextUtils.isEmpty(result.getExtra())) {
            return false;
        }
        int type = result.getType();
        return type == WebView.HitTestResult.SRC_ANCHOR_TYPE || type == WebView.HitTestResult.IMAGE_TYPE
                || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;
    }

    public void handle(Activity activity, WebView.HitTestResult result, WebView webView) {
        if (activity == null || !canHandle(result)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("url", result.getExtra()));
            Toast.makeText(activity, result.getExtra(), Toast.LENGTH_SHORT).show();
        }
    }
}
