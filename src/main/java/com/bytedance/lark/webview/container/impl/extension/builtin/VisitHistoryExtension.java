package com.bytedance.lark.webview.container.impl.extension.builtin;

import com.ss.android.lark.browser.extension.interfaces.ContainerExtension;

/** The web app container's built-in VisitHistory extension; it uses the hooks' defaults. */
public class VisitHistoryExtension implements ContainerExtension {
}
