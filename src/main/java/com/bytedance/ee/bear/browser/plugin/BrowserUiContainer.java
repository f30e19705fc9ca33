package com.bytedance.ee.bear.browser.plugin;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The page's views as its plugins see them: lookups by id, the title bar, the status bar, and a
 * layer where a plugin shows its own panel (one fragment per plugin).
 */
public class BrowserUiContainer {
    private final Fragment owner;
    private final View root;
    private final int pluginLayerId;
    private final TitleBar titleBar;

    public BrowserUiContainer(Fragment owner, View root, int pluginLayerId, TitleBar titleBar) {
        this.owner = owner;
        this.root = root;
        this.pluginLayerId = pluginLayerId;
        this.titleBar = titleBar;
    }

    public View findViewById(int id) {
        return root.findViewById(id);
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /** Shows the plugin's panel over the page, in place of any panel it showed before. */
    public void attach(BasePlugin<?> plugin, Fragment fragment) {
        owner.getChildFragmentManager().beginTransaction()
                .replace(pluginLayerId, fragment, tagOf(plugin))
                .commitNowAllowingStateLoss();
    }

    /** The panel the plugin shows, or null. */
    public Fragment getFragment(BasePlugin<?> plugin) {
        return owner.getChildFragmentManager().findFragmentByTag(tagOf(plugin));
    }

    public void remove(BasePlugin<?> plugin) {
        FragmentManager manager = owner.getChildFragmentManager();
        Fragment fragment = manager.findFragmentByTag(tagOf(plugin));
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
    }

    public void hideStatusBar() {
        Window window = owner.requireActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void showStatusBar() {
        Window window = owner.requireActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private static String tagOf(BasePlugin<?> plugin) {
        return "plugin:" + plugin.getClass().getName();
    }
}
