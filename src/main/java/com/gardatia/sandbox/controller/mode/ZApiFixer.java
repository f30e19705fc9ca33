/*
 * Loads the native library through NativeApi only on Android 9 (API 28) and later; on older
 * releases fixApi does nothing.
 */
package com.gardatia.sandbox.controller.mode;

import android.os.Build;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.ntv.NativeApi;

public class ZApiFixer
{
    static {
        Covode.recordClassIndex(191271);
    }

    static public void fixApi() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        NativeApi.loadLib();
    }
}
