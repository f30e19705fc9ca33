package com.bytedance.lark.webview.container.impl.provider;

import com.ss.android.lark.browser.WebPlugin;

/** A plugin another module provides to every container. */
public abstract class ProvidedPlugin extends WebPlugin {
}
