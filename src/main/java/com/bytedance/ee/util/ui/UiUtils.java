package com.bytedance.ee.util.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/** Sizes and strings for the docs screens. */
public final class UiUtils {
    private UiUtils() {
    }

    /** dp to px with the system density, for code without a context. */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    public static int toPx(int dp) {
        return dpToPx(dp);
    }

    public static int getDimenPx(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /** An empty string when there is no context. */
    public static String getString(Context context, int resId) {
        return context == null ? "" : context.getString(resId);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** True when the activity shares the screen with another window (split or free-form). */
    public static boolean isMagicWindow(Activity activity) {
        return activity.isInMultiWindowMode();
    }
}
