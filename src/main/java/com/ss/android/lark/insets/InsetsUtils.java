package com.ss.android.lark.insets;

import android.app.Activity;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Lays a page out edge to edge and pads its content by the system bars and the keyboard, so that
 * nothing is drawn under them. An immersive page is not padded at the top: its content runs under
 * the status bar.
 */
public final class InsetsUtils {
    private InsetsUtils() {
    }

    public static void applyInsets(Activity activity, boolean immersive) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        View content = activity.findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(content, (view, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
            view.setPadding(bars.left, immersive ? 0 : bars.top, bars.right, bars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
        ViewCompat.requestApplyInsets(content);
    }

    public static void setupInsets(Activity activity, boolean immersive) {
        applyInsets(activity, immersive);
    }
}
