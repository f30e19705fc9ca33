package com.gardatia.sandbox.controller.apia;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.bytedance.covode.number.Covode;

/**
 * Two hooks: one handles a provider call using an address, an id and input and output Bundles; the
 * other supplies the Looper for screenshot work.
 */
public interface ScreenCaptureMiscCallback {

    int handleProviderCall(Context context, String addr, int eid, Bundle data, Bundle result);

    Looper getScreenShotLooper();

    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(190822);
        return true;
    }

}
