package com.bytedance.crash.jni;

/** The crash SDK's native side (libnpth). */
public final class NativeBridge {
    static {
        System.loadLibrary("npth");
    }

    private NativeBridge() {
    }

    public static native long convertAddress(long address);
}
