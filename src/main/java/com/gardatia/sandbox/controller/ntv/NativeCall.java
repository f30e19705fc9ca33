/*
 * Declares static native entry points plus a stack-trace helper. Java runs the static block on
 * first use of any member, so Covode.recordClassIndex and LibraryLoader.load both run before the
 * first native call.
 */
package com.gardatia.sandbox.controller.ntv;

import com.LibraryLoader;
import com.bytedance.covode.number.Covode;

public class NativeCall {
    /**
     * Public and non-final, so any code can change it after the static block sets it to 2.
     */
    public static int sParamC_C;

    public static native boolean a();

    public static native String b(int i);

    public static native int c(int i, String str);

    public static native boolean d(int uid, int flag);

    public static native int[] e(int uid);

    public static native long f(int pid);

    public static native int g(int pid);

    public static native int h(String[] strArr);

    public static native byte[] i(String token);

    public static native int j(String str);

    public static native int k(int i);

    public static native byte[] l(byte[] bArr);

    public static native byte[] m(byte[] bArr);

    public static native byte[] n(byte[] bArr);

    public static native boolean o(int i);

    public static native int p(String str, String str2, int i, String str3, String str4);

    public static native long q(int i, String str);

    public static native int r(int i);

    public static native int[] s(String str);

    public static native int t(String str, int i, int i2);

    public static native int u(int flag, int uid, String key);

    public static native Object v(int i, Object obj);

    public static native void w(String str);

    public static native String x(byte[] bArr, int i);

    public static native String y(String token);

    public static native int z(String token, String keyPath);

    public static native boolean zl(int what, Object arg1, Object arg2);

    static {
        Covode.recordClassIndex(191397);
        LibraryLoader.load("");
        sParamC_C = 2;
    }

    /**
     * Only prints the stack trace; NativeWrapper.isActivityQuit calls it before returning 1.
     */
    public static void logException(Throwable th) {
        th.printStackTrace();
    }
}
