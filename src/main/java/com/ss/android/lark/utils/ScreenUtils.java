package com.ss.android.lark.utils;

import android.content.Context;

public class ScreenUtils {
    /** A tablet-sized window: 600dp or more on its shorter side. */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
