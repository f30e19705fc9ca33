package com.ss.android.lark.appcontext.applifecycle;

import android.app.Activity;
import android.os.Bundle;

/** Receives the app's activity lifecycle events; override the ones of interest. */
public abstract class AppLifecycleListener {
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
