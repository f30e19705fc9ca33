package com.ss.android.lark.utils;

import android.app.Activity;
import android.widget.Toast;

/** View and window helpers. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** A short toast over the app, from any thread. */
    public static void showToastShort(CharSequence text) {
        com.norriren.framework.thread.ThreadUtils.runOnUIThread(
                () -> Toast.makeText(LarkContext.getApplication(), text, Toast.LENGTH_SHORT).show());
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
