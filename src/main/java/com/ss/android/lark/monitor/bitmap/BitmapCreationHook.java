package com.ss.android.lark.monitor.bitmap;

import android.graphics.Bitmap;

/**
 * The bitmap monitor's hook before a bitmap is made: it may change its width, height and config.
 * No size policy is set, so the arguments go through as they are.
 */
public final class BitmapCreationHook {
    private BitmapCreationHook() {
    }

    /** The width, height and config to use, in that order. */
    public static Object[] beforeCreateBitmap(int width, int height, Bitmap.Config config) {
        return new Object[]{width, height, config};
    }
}
