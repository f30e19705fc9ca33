package com.bytedance.lark.webview.container.impl.extension.api;

/** An extension that shows or hides the quick launch bar under the page. */
public interface QuickLaunchBarVisibility {
    void setVisible(boolean visible);
}
