package com.bytedance.ee.bear.browser.plugin;

import androidx.lifecycle.ViewModel;

/** The view models of a plugin's page, which the plugin shares with the page's panels. */
public final class PluginViewModelProvider {
    private PluginViewModelProvider() {
    }

    public static <VM extends ViewModel> VM get(BasePlugin<?> plugin, Class<VM> cls) {
        return plugin.getHost().getViewModel(cls);
    }
}
