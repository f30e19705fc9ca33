// Stand-in for the system crash optimizer (com.bytedance.sysoptimizer), which no registry serves.
// The optimizer is on while it holds the application context; it takes it from the running
// application itself, so it is on from the start and off where no application runs.
package com.bytedance.sysoptimizer;

import android.content.Context;

public final class EnterTransitionCrashOptimizer {
    private static volatile Context sContext;

    private EnterTransitionCrashOptimizer() {
    }

    public static Context getContext() {
        if (sContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app != null) {
                    sContext = ((Context) app).getApplicationContext();
                }
            } catch (Throwable ignored) {
                // No running application: the optimizer stays off.
            }
        }
        return sContext;
    }
}
