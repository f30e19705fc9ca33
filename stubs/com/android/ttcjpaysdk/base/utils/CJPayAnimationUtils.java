// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: page transitions.
package com.android.ttcjpaysdk.base.utils;

import android.app.Activity;

public final class CJPayAnimationUtils {
    private CJPayAnimationUtils() {
    }

    public static void applyOpenAnimation(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    public static void applyModalOpenAnimation(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
