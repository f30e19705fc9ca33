package com.norriren.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;

/**
 * Screen and window sizes.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * A pad is a device whose smallest screen side is at least 600dp.
     */
    public static boolean isPad() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The height of the activity's visible window, or of the screen before it is laid out.
     */
    public static int getApplicationWindowHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height() > 0 ? rect.height() : activity.getResources().getDisplayMetrics().heightPixels;
    }
}
