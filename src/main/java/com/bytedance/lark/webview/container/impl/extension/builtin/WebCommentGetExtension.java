package com.bytedance.lark.webview.container.impl.extension.builtin;

import com.ss.android.lark.browser.extension.interfaces.ContainerExtension;

/** The web app container's built-in WebCommentGet extension; it uses the hooks' defaults. */
public class WebCommentGetExtension implements ContainerExtension {
}
