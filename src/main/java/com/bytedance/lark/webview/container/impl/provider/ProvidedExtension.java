package com.bytedance.lark.webview.container.impl.provider;

import com.ss.android.lark.browser.extension.interfaces.ContainerExtension;

/** An extension another module provides to every web app container. */
public interface ProvidedExtension extends ContainerExtension {
}
