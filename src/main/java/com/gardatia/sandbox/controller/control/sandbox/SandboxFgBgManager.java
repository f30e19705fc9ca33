package com.gardatia.sandbox.controller.control.sandbox;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Whether the host app itself shows a screen: its started activities are counted from the
 * Application's start.
 */
public class SandboxFgBgManager {
    private static int sStarted;
    private static boolean sRegistered;

    public static synchronized void init(Application application) {
        if (sRegistered) {
            return;
        }
        sRegistered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override public void onActivityStarted(Activity activity) { change(1); }
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) { change(-1); }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    private static synchronized void change(int delta) {
        sStarted = Math.max(0, sStarted + delta);
    }

    public static synchronized boolean isForeground() {
        return sStarted > 0;
    }
}
