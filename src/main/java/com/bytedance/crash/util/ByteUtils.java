package com.bytedance.crash.util;

/** The default transform of a report's bytes before it is sent: they go as they are. */
public final class ByteUtils {
    private ByteUtils() {
    }

    public static byte[] transform(byte[] data) {
        return data;
    }
}
