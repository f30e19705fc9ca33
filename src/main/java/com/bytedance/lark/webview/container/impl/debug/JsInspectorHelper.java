package com.bytedance.lark.webview.container.impl.debug;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.bytedance.ee.larkwebview.base.LarkWebView;
import com.norriren.framework.utils.DevEnvUtil;

/** In debug builds a url carrying lk_js_inspector=1 shows the JS inspector panel over the page. */
public class JsInspectorHelper {
    private View inspectorView;

    public void attach(LarkWebView webView, String url, ViewStub stub) {
        if (webView == null || TextUtils.isEmpty(url) || !DevEnvUtil.isDebugMode(webView.getContext())) {
            return;
        }
        boolean wanted = "1".equals(Uri.parse(url).getQueryParameter("lk_js_inspector"));
        if (wanted && inspectorView == null && stub != null && stub.getParent() != null) {
            inspectorView = stub.inflate();
        }
        if (inspectorView != null) {
            inspectorView.setVisibility(wanted ? View.VISIBLE : View.GONE);
        }
    }
}
