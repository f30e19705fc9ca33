/*
 * Loads the native library when the class is first used and wraps two native entry points in Java
 * methods that log any Throwable and fall back to false or null.
 */
package com.ixvitro.engine.app.sdk.common;

import android.os.Build;

import com.LibraryLoader;
import com.bytedance.covode.number.Covode;

public class ZNativeCall {
    static {
        Covode.recordClassIndex(194317);
        try {
            // A load failure is only logged; later native calls then throw, and the wrappers below
            // turn that into false or null.
            LibraryLoader.load("");
        } catch (Throwable e) {
            ZLog2.logException("ZNativeCall", e);
        }
    }

    /**
     * Hands the device identifiers to the native check; 0 means the check passed.
     */
    public static boolean isEnvironmentSafe() {
        try {
            // Any exception, including a missing native library, makes this return false.
            return a(2, new String[]{"", getSerial(), Build.PRODUCT, Build.DEVICE, Build.BOARD,
                    Build.MANUFACTURER, Build.BRAND, Build.MODEL, "/sdcard/Android/data/"}) == 0;
        } catch (Throwable e) {
            ZLog2.logException("ZNativeCall", e);
        }
        return false;
    }

    public static byte[] transform(String seed, String txt) {
        try {
            // Returns null on any failure, which ConfigFile treats as a failed read or write.
            return (byte[]) b(1, seed, txt);
        } catch (Throwable e) {
            ZLog2.logException("ZNativeCall", e);
        }
        return null;
    }

    // Build.SERIAL is read through the Helios static hook, which may supply a replacement value
    private static String getSerial() {
        com.bytedance.helios.statichook.a.d hookResult = new com.bytedance.helios.statichook.a.c()
                .a(102002, "android/os/Build", "SERIAL", Build.class, new Object[0], "java.lang.String",
                        new com.bytedance.helios.statichook.a.b_2(false, "Ljava/lang/String;", ""));
        if (hookResult.a()) {
            return (String) hookResult.b();
        }
        // Falls back to the plain field when the hook result's a() is false.
        return Build.SERIAL;
    }

    private static native int a(int op, Object arg);

    private static native Object b(int op, Object arg0, Object arg1);
}
