package com.bytedance.ee.util.base;

import android.app.Application;

/** The application, set by AppContextHolder.init. */
public final class AppGlobals {
    public static Application application;

    private AppGlobals() {
    }
}
