package com.bytedance.ee.bear.browser.plugin;

/** Whether the page's title bar shows. */
public enum TitleBarState {
    SHOWN,
    HIDDEN
}
