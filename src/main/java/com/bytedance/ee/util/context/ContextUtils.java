package com.bytedance.ee.util.context;

import android.app.Activity;
import android.content.Context;

import com.ss.android.lark.utils.ContextsKt;

public final class ContextUtils {
    private ContextUtils() {
    }

    /** False for a null context, or one whose activity is finishing or destroyed. */
    public static boolean isAlive(Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = ContextsKt.findActivity(context);
        return activity == null || !(activity.isFinishing() || activity.isDestroyed());
    }
}
