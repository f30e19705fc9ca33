package com.ss.android.lark.app;

import android.app.Application;
import android.content.Context;

/**
 * The program's Application: it hands the process start to each module's start hooks.
 */
public class LarkApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
