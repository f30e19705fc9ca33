/*
 * A Fragment base that tracks resumed, viewCreated and destroyed flags and passes pause, resume,
 * stop and destroy events on to LifecycleListener objects held in a WeakContainer. onCreate resets
 * the flags, and the framework callbacks update them as they arrive. Each listener dispatch runs
 * after the matching super call. onDestroy notifies the listeners and then clears the container,
 * so no listener outlives destruction.
 */
package com.bytedance.ies.uikit.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.covode.number.Covode;

/**
 * Fragment基类，供其他Fragment派生使用。提供了如下扩展能力
 * 1、自定义生命周期回调
 */
public abstract class BaseLifecycleFragment extends Fragment {

    /**
     * 资源是否加载：默认需要加载
     */
    protected boolean loadPending = true;

    /**
     * 资源是否resume
     */
    protected boolean resumed;

    /**
     * 资源是否destroy
     */
    protected boolean destroyed;

    /**
     * 是否create view
     */
    protected boolean viewCreated;


    private WeakContainer<LifecycleListener> listeners = new WeakContainer<>();

    static {
        Covode.recordClassIndex(34894);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh create always starts as not resumed, with no view and not destroyed.
        resumed = false;
        viewCreated = false;
        destroyed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewCreated = false;
        destroyed = true;
        // Listeners are cleared after being notified, so a repeated onDestroy dispatches to
        // nobody.
        if (!listeners.isEmpty()) {
            for (LifecycleListener listener : listeners) {
                // Iteration can yield null entries, so each one is checked before dispatch.
                if (listener != null) {
                    listener.onDestroy();
                }
            }
            listeners.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (!listeners.isEmpty()) {
            for (LifecycleListener listener : listeners) {
                if (listener != null) {
                    listener.onPause();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // resumed is cleared only in onStop, not in onPause, so it stays true while the fragment
        // is paused but not yet stopped.
        resumed = true;

        if (!listeners.isEmpty()) {
            for (LifecycleListener listener : listeners) {
                if (listener != null) {
                    listener.onResume();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        if (outBundle != null) {
            // A fixed boolean flag is written into the outgoing state before the superclass saves
            // its own entries; a null bundle is skipped.
            outBundle.putBoolean("WORKAROUND_FOR_BUG_19917_KEY", true);
        }
        super.onSaveInstanceState(outBundle);
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
        if (!listeners.isEmpty()) {
            for (LifecycleListener listener : listeners) {
                if (listener != null) {
                    listener.onStop();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // viewCreated stays true from here until onDestroyView or onDestroy.
        viewCreated = true;
    }
}
