package com.bytedance.lark.webview.container.impl.plugin;

import com.bytedance.lark.webview.container.impl.handlers.PageContentPlugin;
import com.ss.android.lark.browser.WebPlugin;

/** The AI assistant's part of the page; it reads the page through the content plugin. */
public class MyAIPlugin extends WebPlugin {
    private final PageContentPlugin contentPlugin;

    public MyAIPlugin(PageContentPlugin contentPlugin) {
        this.contentPlugin = contentPlugin;
    }
}
