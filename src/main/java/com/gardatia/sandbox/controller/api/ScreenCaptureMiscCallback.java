/*
 * Screen-capture hooks that CallbackInvoke stores once registered and forwards its static calls
 * to; until one is registered, those calls return 0 or null.
 */
package com.gardatia.sandbox.controller.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.bytedance.covode.number.Covode;

public interface ScreenCaptureMiscCallback {
    boolean CLASS_INDEX_RECORDED = recordClassIndex();

    static boolean recordClassIndex() {
        Covode.recordClassIndex(190794);
        return true;
    }

    /**
     * 处理截屏调用
     */
    int handleProviderCall(Context ctx, String method, int arg, Bundle extras, Bundle result);

    /**
     * 返回截屏looper
     */
    Looper getScreenShotLooper();
}
