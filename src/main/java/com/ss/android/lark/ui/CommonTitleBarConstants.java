package com.ss.android.lark.ui;

import com.ss.android.lark.kacrc.R;

/**
 * Icons a screen sets on the left of its CommonTitleBar.
 */
public final class CommonTitleBarConstants {
    public static final int ICON_BACK = R.drawable.common_title_bar_icon_back;
    public static final int ICON_CLOSE = R.drawable.common_title_bar_icon_close;

    private CommonTitleBarConstants() {
    }
}
