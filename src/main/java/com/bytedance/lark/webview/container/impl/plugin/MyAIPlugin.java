package com.bytedance.lark.webview.container.impl.plugin;

import com.bytedance.lark.webview.container.impl.handlers.PageContentPlugin;
import com.ss.android.lark.browser.WebPlugin;

/** Offers the loaded page to the AI assistant. */
public class MyAIPlugin extends WebPlugin {
    private final PageContentPlugin contentPlugin;

    public MyAIPlugin(PageContentPlugin contentPlugin) {
        this.contentPlugin = contentPlugin;
    }

    /** The page the assistant may read, or null while it loads. */
    public String getReadablePageUrl() {
        return contentPlugin.isLoaded() ? contentPlugin.getUrl() : null;
    }
}
