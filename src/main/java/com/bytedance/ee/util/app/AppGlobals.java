package com.bytedance.ee.util.app;

import android.content.Context;

/** The application context, set by AppContextHolder.init. */
public final class AppGlobals {
    public static Context context;

    private AppGlobals() {
    }
}
