package com.bytedance.ee.bear.imageviewer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.ee.bear.browser.plugin.PluginHost;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/** Shows and removes the image viewer's fragments under their tags. */
public class BaseImageViewerManager {
    protected final Map<String, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

    /**
     * A transaction to show a fragment under tag, or null when there is no fragment manager or it
     * has been destroyed. With replace, a fragment already shown under tag is removed in it.
     */
    protected FragmentTransaction prepareTransaction(FragmentManager manager, PluginHost host, boolean replace, String tag) {
        if (manager == null || manager.isDestroyed()) {
            return null;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment shown = manager.findFragmentByTag(tag);
        if (replace && shown != null) {
            transaction.remove(shown);
        }
        return transaction;
    }

    /** Removes the fragment shown under tag, if any. */
    protected void removeFragment(FragmentManager manager, String tag) {
        WeakReference<Fragment> ref = fragmentRefs.remove(tag);
        Fragment fragment = manager == null ? null : manager.findFragmentByTag(tag);
        if (fragment == null && ref != null) {
            fragment = ref.get();
        }
        if (manager != null && fragment != null && !manager.isDestroyed()) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
