package com.norriren.component.universe_design.color;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class UDColorUtils {

    private UDColorUtils() {
    }

    /**
     * The colour of a colour resource; for a selector, its default colour.
     */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
