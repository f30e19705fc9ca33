package com.ss.android.lark.monitor.hook;

import android.graphics.Bitmap;

/**
 * Woven before Bitmap.createBitmap: the call site passes its arguments and uses what comes back
 * (width, height, config), so a size below one pixel, which createBitmap rejects, becomes one
 * pixel, and a missing config becomes ARGB_8888.
 */
public final class BitmapCreationHook {

    private BitmapCreationHook() {
    }

    public static Object[] adjustCreateBitmapArgs(int width, int height, Bitmap.Config config) {
        return new Object[]{Math.max(width, 1), Math.max(height, 1), config == null ? Bitmap.Config.ARGB_8888 : config};
    }
}
