package com.norriren.component.universe_design.icon;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public final class UDIconUtils {

    private UDIconUtils() {
    }

    /**
     * A copy of the icon tinted with color; the shared drawable keeps its own colour.
     */
    public static Drawable getIconDrawable(Context context, int iconRes, int color) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, iconRes).mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }
}
