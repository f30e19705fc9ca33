package com.bytedance.ee.bear.browser.plugin;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

/** A page that runs plugins: it finds them for each other and shares its page's objects. */
public interface PluginHost {
    /** The host's plugin of this class (or implementing it), or null. */
    <T> T findPlugin(Class<T> cls);

    default <T> T getPlugin(Class<T> cls) {
        return findPlugin(cls);
    }

    /** Hands the host's plugin of this class to the callback, if the host has one. */
    default <T> void requestPlugin(Class<T> cls, PluginFoundCallback<T> callback) {
        T plugin = findPlugin(cls);
        if (plugin != null) {
            callback.onPluginFound(plugin);
        }
    }

    FragmentActivity getActivity();

    Context getContext();

    LifecycleOwner getLifecycleOwner();

    /** The page's view model of this class, shared by its plugins and their panels. */
    <VM extends ViewModel> VM getViewModel(Class<VM> cls);
}
