package com.ss.android.lark.utils;

import android.content.Context;

public class PadUtils {
    public static boolean isPad(Context context) {
        return ScreenUtils.isLargeScreen(context);
    }
}
