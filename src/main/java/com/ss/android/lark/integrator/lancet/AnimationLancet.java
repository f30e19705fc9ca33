package com.ss.android.lark.integrator.lancet;

import android.content.Context;
import android.provider.Settings;

import com.ss.android.lark.utils.LarkContext;

/**
 * Decides whether activity transition animations may run. They are off when the system's animator
 * duration scale is 0 (animations turned off), where a pending transition is left half drawn on
 * some systems.
 */
public final class AnimationLancet {
    private AnimationLancet() {
    }

    public static boolean isAnimationEnabled() {
        Context context = LarkContext.getApplication();
        if (context == null) {
            return true;
        }
        return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f;
    }
}
