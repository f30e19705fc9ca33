package com.gardatia.sdp.proguard;

import android.content.Context;

import com.gardatia.sdp.bridge.log.ZZLog;

/**
 * Loads one of the SDK's native libraries; a library that is missing is logged.
 */
public final class NativeLibraryLoader {
    public static boolean load(Context context, String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            ZZLog.e("SafeLink", "load " + name + ": " + e.getMessage());
            return false;
        }
    }
}
