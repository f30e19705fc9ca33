package com.bytedance.crash.anr;

import android.os.Debug;

import com.bytedance.crash.log.NptLogger;

final class AnrUtils {
    private AnrUtils() {
    }

    static void reportError(Throwable throwable) {
        NptLogger.logException("NPTH_ANR", throwable);
    }

    /** A stall while a debugger holds the process is no ANR. */
    static boolean isAnrCheckAllowed() {
        return !Debug.isDebuggerConnected();
    }
}
