package com.ss.android.lark.utils;

import android.app.Application;

/** Holds the process's Application, set once at the start. */
public final class LarkContext {
    private static volatile Application application;

    private LarkContext() {
    }

    /** Start hook: called from Application.attachBaseContext. */
    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
