package com.ss.android.lark.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

/** The system navigation bar at the screen's bottom: its height, and whether the window has one. */
public final class NavigationBarUtils {
    private NavigationBarUtils() {
    }

    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return -1;
        }
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : -1;
    }

    /** Whether the window's content stops above the screen's bottom. */
    public static boolean hasNavigationBar(Activity activity) {
        if (activity == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return visible.bottom > 0 && visible.bottom < metrics.heightPixels;
    }
}
