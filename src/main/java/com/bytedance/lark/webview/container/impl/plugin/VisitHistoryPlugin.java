package com.bytedance.lark.webview.container.impl.plugin;

import android.text.TextUtils;

import com.ss.android.lark.browser.WebPlugin;
import com.ss.android.lark.browser.utils.BrowserKVUtils;

/** Records each finished page as the last visited web page. */
public class VisitHistoryPlugin extends WebPlugin {
    @Override
    public void onPageFinished(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("about:")) {
            BrowserKVUtils.putString("last_visited_url", url);
        }
    }
}
