package com.bytedance.lark.webview.container.impl.handlers;

/** How a page is loaded again after its render process went away. */
public enum RenderGoneStrategy {
    RELOAD, LOAD_URL
}
