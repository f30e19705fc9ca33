/*
 * Declares a status callback that receives a context, a dialog and an integer status; hookReady
 * runs recordIndex once on first use.
 */
package com.gardatia.sandbox.applock;

import android.app.Dialog;
import android.content.Context;

import com.bytedance.covode.number.Covode;

public interface LockStatusListener {
    boolean hookReady = recordIndex();

    static boolean recordIndex() {
        Covode.recordClassIndex(190759);
        return true;
    }

    void callback(Context context, Dialog dialog, int status);
}
