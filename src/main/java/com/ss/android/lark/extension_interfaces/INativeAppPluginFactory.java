package com.ss.android.lark.extension_interfaces;

import java.util.List;

/** Publishes a native plug-in under a name, with the API names it answers. */
public interface INativeAppPluginFactory {
    INativeAppPlugin createPlugin();

    List<String> getPluginApiNames();

    String getPluginName();
}
