package com.ss.android.lark.utils;

import android.content.Context;

public class AppContextHolder {
    public static Context getContext() {
        return LarkContext.getApplication();
    }
}
