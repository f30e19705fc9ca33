package com.bytedance.ee.bear.browser.plugin;

/** Receives a plugin that a host was asked for. */
public interface PluginFoundCallback<T> {
    void onPluginFound(T plugin);
}
