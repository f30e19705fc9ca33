package com.ss.android.lark.openplatform.common.util;

import com.ss.android.lark.utils.UIHelper;

/** The open platform's resource look-ups. */
public final class ResUtils {
    private ResUtils() {
    }

    public static String getString(int resId) {
        return UIHelper.getString(resId);
    }
}
