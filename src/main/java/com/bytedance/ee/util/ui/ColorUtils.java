package com.bytedance.ee.util.ui;

import android.graphics.Color;

public final class ColorUtils {
    private ColorUtils() {
    }

    /** A "#RRGGBB" or "#AARRGGBB" string as a colour; IllegalArgumentException when it does not parse. */
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
