package com.bytedance.ee.util.app;

import android.app.Application;
import android.content.Context;

/** The docs module's hold on the application, set by DocSdk.init. */
public final class AppContextHolder {
    public static Context appContext;
    public static Application baseApplication;

    private AppContextHolder() {
    }

    public static void init(Application application) {
        appContext = application;
        baseApplication = application;
        AppContext.baseApplication = application;
        AppGlobals.context = application;
        BaseAppHolder.baseApplication = application;
        com.bytedance.ee.util.base.AppGlobals.application = application;
    }
}
