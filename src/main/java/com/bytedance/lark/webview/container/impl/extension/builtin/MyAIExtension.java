package com.bytedance.lark.webview.container.impl.extension.builtin;

import com.ss.android.lark.browser.extension.interfaces.ContainerExtension;

/** The web app container's built-in MyAI extension; it uses the hooks' defaults. */
public class MyAIExtension implements ContainerExtension {
}
