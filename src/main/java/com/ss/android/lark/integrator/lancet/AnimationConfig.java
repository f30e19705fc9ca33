package com.ss.android.lark.integrator.lancet;

/** Whether window animations play (the same switch as AnimationLancet). */
public final class AnimationConfig {
    private AnimationConfig() {
    }

    public static boolean isAnimationEnabled() {
        return AnimationLancet.isAnimationEnabled();
    }
}
