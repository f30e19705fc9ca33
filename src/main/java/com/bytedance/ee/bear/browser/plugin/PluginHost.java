package com.bytedance.ee.bear.browser.plugin;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

/** A page that runs plugins: it finds them for each other and shares its page's objects. */
public interface PluginHost {
    /** The host's plugin of this class (or implementing it), or null. */
    <T> T findPlugin(Class<T> cls);

    FragmentActivity getActivity();

    Context getContext();

    LifecycleOwner getLifecycleOwner();

    /** The page's view model of this class, shared by its plugins and their panels. */
    <VM extends ViewModel> VM getViewModel(Class<VM> cls);
}
