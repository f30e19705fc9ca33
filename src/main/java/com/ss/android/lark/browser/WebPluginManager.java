package com.ss.android.lark.browser;

import java.util.ArrayList;
import java.util.List;

/** The plugins of one web container, in the order they were added. */
public class WebPluginManager {
    private final List<WebPlugin> plugins = new ArrayList<>();

    public void add(WebPlugin plugin) {
        if (plugin != null && !plugins.contains(plugin)) {
            plugins.add(plugin);
        }
    }

    /** The first plugin of the type, or null. */
    public <T> T getPlugin(Class<T> type) {
        for (WebPlugin plugin : plugins) {
            if (type.isInstance(plugin)) {
                return type.cast(plugin);
            }
        }
        return null;
    }

    public List<WebPlugin> getPlugins() {
        return new ArrayList<>(plugins);
    }
}
