/*
 * Reports whether a package is running. It either resolves the package name to a uid through
 * PackageManager and asks native code, or, on Android N and later, asks ProtocolBundleable
 * instead.
 */
package com.gardatia.sandbox.controller.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.ntv.NativeCall;
import com.gardatia.sandbox.controller.protocol.ProtocolBundleable;

public class RunningUtils {
    static {
        Covode.recordClassIndex(191500);
    }

    private static boolean isRunning(int uid) {
        return NativeCall.d(uid, 3);
    }

    /**
     * The uid parameter holds a package name. Below N, an unknown package or any native error
     * yields false.
     */
    public static boolean isRunning(Context context, String uid) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            PackageManager packageManager = context.getPackageManager();
            try {
                return isRunning(packageManager.getApplicationInfo(uid, 0).uid);
            } catch (Throwable e) {
                return false;
            }
        } else {
            return ProtocolBundleable.isAvtive(uid);
        }
    }

    public static boolean isZRunning(Context context, String uid) {
        PackageManager packageManager = context.getPackageManager();
        try {
            String uidKey = ":UUSandbox";
            int uidflag = 1;
            int runningFlag = 1;
            // Counts as running only when the native call returns exactly 1. Any other value, or a
            // failed package lookup, yields false.
            int ret = NativeCall.u(uidflag, packageManager.getApplicationInfo(uid, 0).uid, uidKey);
            if (ret == runningFlag) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            return false;
        }
    }
}
