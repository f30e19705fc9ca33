// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: status bar helper.
package com.android.ttcjpaysdk.base.ui;

import android.app.Activity;

public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
    }
}
