package com.bytedance.ee.util.common;

import android.content.res.Resources;

public final class UiUtils {
    private UiUtils() {
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
