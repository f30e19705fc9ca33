package com.bytedance.lark.webview.container.impl.plugin;

import com.ss.android.lark.browser.WebPlugin;

/** The quick launch bar under the page; the page may hide it. */
public class QuickLaunchBarPlugin extends WebPlugin {
    private boolean visible = true;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
