package com.bytedance.lark.webview.container.impl.extension.builtin;

import com.ss.android.lark.browser.extension.interfaces.ContainerExtension;

/** The web app container's built-in WebCommentCall extension; it uses the hooks' defaults. */
public class WebCommentCallExtension implements ContainerExtension {
}
