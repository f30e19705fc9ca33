package com.bytedance.lark.webview.container.impl.media;

import com.ss.android.lark.browser.extension.interfaces.ContainerExtension;

/** A web app's own handling of media events. */
public interface MediaPluginProvider extends ContainerExtension {
    void sendMediaEvent(String data);
}
