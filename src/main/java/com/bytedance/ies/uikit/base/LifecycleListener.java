/*
 * Callbacks that BaseLifecycleFragment invokes on its resume, pause, stop and destroy;
 * initializing begin$ records a Covode class index.
 */
package com.bytedance.ies.uikit.base;

import com.bytedance.covode.number.Covode;

@SuppressWarnings("unused")
public interface LifecycleListener {
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(34903);
        return true;
    }

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
