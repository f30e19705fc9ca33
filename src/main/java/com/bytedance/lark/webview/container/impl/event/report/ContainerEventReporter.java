package com.bytedance.lark.webview.container.impl.event.report;

import com.ss.android.lark.browser.extension.interfaces.ContainerExtension;

/** A web app's copy of the container's events. */
public interface ContainerEventReporter extends ContainerExtension {
    void report(String name, String data, String source);
}
