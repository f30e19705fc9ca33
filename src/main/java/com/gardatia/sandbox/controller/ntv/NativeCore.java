/*
 * Declares native methods only and loads no library itself, so NativeApi loads the library before
 * calling any of them.
 */
package com.gardatia.sandbox.controller.ntv;

import com.bytedance.covode.number.Covode;

public class NativeCore {
    static {
        Covode.recordClassIndex(191398);
    }

    /**
     * NativeApi.init reads d() and records the key and type only after this returns true.
     */
    public static native boolean a(byte[] key, int type);

    public static native byte[] b(byte[] input, int offset, int length, boolean increase);

    public static native byte[] c();

    /**
     * A positive value replaces NativeApi's default block size of 16.
     */
    public static native int d();

    public static native int e(String srcFile, String dstFile);

    public static native int f(String srcFile, String dstFile);

    public static native void g(byte[] bArr, String[] strArr);

    public static native String h(String str, boolean z);

    /**
     * initAK passes a String[] here and treats 0 as success.
     */
    public static native int i(Object obj);

    public static native byte[] j(String filesDir, String pkgName);

    public static native boolean k(String str, int i);

    public static native int l(String str, int i);

    public static native String[] m(String str);

    public static native long n(String str);

    public static native int o(String str);

    /**
     * Called at the start of NativeApi.exemptHiddenApis.
     */
    public static native void p();

    public static native byte[] q(String filename, long position, int size);

    public static native long r(String str);

    public static native void s(String str);

    public static native int t(String str, String str2);

    public static native Object[] u(byte[] bArr, String[] strArr, Object[] objArr);

    public static native int w(int i, byte[] bArr, Object[] objArr);
}
