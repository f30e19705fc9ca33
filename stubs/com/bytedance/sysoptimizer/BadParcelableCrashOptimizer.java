// Stand-in for the system crash optimizer's bad-parcel fix (com.bytedance.sysoptimizer), which no
// registry serves: on while the optimizer holds the application context.
package com.bytedance.sysoptimizer;

import android.content.Context;

public final class BadParcelableCrashOptimizer {
    private BadParcelableCrashOptimizer() {
    }

    public static Context getContext() {
        return EnterTransitionCrashOptimizer.getContext();
    }
}
