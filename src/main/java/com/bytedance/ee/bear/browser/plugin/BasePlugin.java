package com.bytedance.ee.bear.browser.plugin;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

/**
 * A piece of a page. The host attaches it, then attaches it to the page's views (the UI
 * container) once they exist, and detaches it in the reverse order.
 */
public abstract class BasePlugin<H extends PluginHost> {
    private H host;
    private BrowserUiContainer uiContainer;

    public void onAttachToHost(H host) {
        this.host = host;
    }

    public void onDetachFromHost(H host) {
        this.host = null;
    }

    public void onAttachToUIContainer(H host, BrowserUiContainer uiContainer) {
        this.uiContainer = uiContainer;
    }

    public void onDetachFromUIContainer(H host, BrowserUiContainer uiContainer) {
        this.uiContainer = null;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** Throws IllegalStateException when the plugin is not attached. */
    public H getHost() {
        if (host == null) {
            throw new IllegalStateException(getClass().getSimpleName() + " is not attached to a host");
        }
        return host;
    }

    /** Throws IllegalStateException when the plugin is not attached to the page's views. */
    public BrowserUiContainer getUiContainer() {
        if (uiContainer == null) {
            throw new IllegalStateException(getClass().getSimpleName() + " is not attached to a UI container");
        }
        return uiContainer;
    }

    public boolean isUIContainerAttached() {
        return uiContainer != null;
    }

    public boolean isUIContainerDetached() {
        return uiContainer == null;
    }

    public Context getContext() {
        return getHost().getContext();
    }

    public FragmentActivity getActivity() {
        return getHost().getActivity();
    }

    public LifecycleOwner getLifecycleOwner() {
        return getHost().getLifecycleOwner();
    }

    /** The page's title bar, or null before the views are attached. */
    public TitleBar getTitleBar() {
        return uiContainer == null ? null : uiContainer.getTitleBar();
    }

    /** The host's plugin of this class, or null (also when this one is not attached). */
    public <T> T findPlugin(Class<T> cls) {
        return host == null ? null : host.findPlugin(cls);
    }

    public Fragment instantiateFragment(Class<? extends Fragment> cls) {
        return instantiateFragment(cls, null);
    }

    public Fragment instantiateFragment(Class<? extends Fragment> cls, Bundle arguments) {
        Fragment fragment = getActivity().getSupportFragmentManager().getFragmentFactory()
                .instantiate(cls.getClassLoader(), cls.getName());
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        return fragment;
    }
}
