package com.ss.android.lark.utils;

import android.widget.PopupWindow;

/** The onboarding guide shown now, at most one at a time. */
public final class GuideUtils {
    private static PopupWindow current;

    private GuideUtils() {
    }

    /** Shows guide in place of the one shown before. */
    public static void show(PopupWindow guide, Runnable showAction) {
        dismiss();
        current = guide;
        showAction.run();
    }

    public static void dismiss() {
        PopupWindow guide = current;
        current = null;
        if (guide != null && guide.isShowing()) {
            guide.dismiss();
        }
    }

    public static boolean isShowing() {
        return current != null && current.isShowing();
    }
}
