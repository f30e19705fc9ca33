package com.bytedance.lark.webview.container.impl.interceptor;

/** Where a container page stands: its argument id, its page url and the url now shown. */
public interface ContainerPageInfo {
    String getArgumentId();

    String getPageUrl();

    String getCurrentUrl();
}
