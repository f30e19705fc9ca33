package com.ss.android.lark.extension_interfaces;

/** The host page a native plug-in is created for. */
public interface INativeAppPluginContext {
}
