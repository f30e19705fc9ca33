package com.bytedance.lark.webview.container.impl.extension.builtin;

import com.bytedance.lark.webview.container.impl.extension.api.QuickLaunchBarVisibility;
import com.ss.android.lark.browser.extension.interfaces.ContainerExtension;

/** The quick launch bar of a web app page; the page may hide it. */
public class QuickLaunchBarExtension implements ContainerExtension, QuickLaunchBarVisibility {
    private boolean visible = true;

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
