// Stand-in for the web bridge SDK's status-bar helper (com.bytedance.ies.xbridge), which no
// registry serves: the status bar's height from the system's dimension.
package com.bytedance.ies.xbridge.ui.util;

import android.content.Context;
import android.content.res.Resources;

public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /** In pixels; 0 when the system names no height. */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
