package com.ss.android.lark.utils;

import android.content.Context;

/** The application context for code that has none at hand; set at the app's start. */
public final class AppContextHolder {
    private static Context sContext;

    private AppContextHolder() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
