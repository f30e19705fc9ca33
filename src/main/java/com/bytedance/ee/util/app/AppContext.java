package com.bytedance.ee.util.app;

import android.app.Application;

/** The application, set by AppContextHolder.init. */
public final class AppContext {
    public static Application baseApplication;

    private AppContext() {
    }
}
