/*
 * Declares one callback that reports a lock outcome, passing a context, the dialog involved and an
 * integer result code to the implementer.
 */
package com.gardatia.sandbox.controller.view.applock;

import android.app.Dialog;
import android.content.Context;

import com.bytedance.covode.number.Covode;

/**
 * Listener to monitor the appLock activity status.
 */

public interface LockStatusListener {

    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(191561);
        return true;
    }

    public void callback(Context context, Dialog dialog, int result);

}
