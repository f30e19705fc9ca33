package com.bytedance.ee.util.app;

import android.app.Application;

/** The application, set by AppContextHolder.init. */
public final class BaseAppHolder {
    public static Application baseApplication;

    private BaseAppHolder() {
    }
}
