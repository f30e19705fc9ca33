package com.gardatia.mbs.nativelib;

/**
 * The 3DES key and IV of the management client, kept by the native library.
 */
public class NativeLib {
    static {
        System.loadLibrary("mbsnative");
    }

    public static native String getKey();

    public static native String getIV();
}
