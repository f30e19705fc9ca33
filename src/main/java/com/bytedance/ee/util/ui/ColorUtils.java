package com.bytedance.ee.util.ui;

import android.graphics.Color;

public final class ColorUtils {
    private ColorUtils() {
    }

    /** A "#RRGGBB" or "#AARRGGBB" string as a colour; transparent when it does not parse. */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }
}
