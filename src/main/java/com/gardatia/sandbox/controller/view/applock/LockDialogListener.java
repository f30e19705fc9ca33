package com.gardatia.sandbox.controller.view.applock;

import com.bytedance.covode.number.Covode;

/**
 * Listener to monitor the appLock dialog is show or not.
 */

public interface LockDialogListener {

    /**
     * Interface fields are static, so this runs once on initialization.
     */
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(191560);
        return true;
    }

    public void show(boolean result);
}
