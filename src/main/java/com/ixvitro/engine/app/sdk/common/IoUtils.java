package com.ixvitro.engine.app.sdk.common;

import java.io.Closeable;

public final class IoUtils {

    private IoUtils() {
    }

    /**
     * Null is ignored, and a failing close is logged only.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable e) {
            ZLog2.logException("IoUtils", e);
        }
    }
}
