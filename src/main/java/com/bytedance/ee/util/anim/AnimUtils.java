package com.bytedance.ee.util.anim;

import android.animation.Animator;

public final class AnimUtils {
    private AnimUtils() {
    }

    /** An animator listener that hears nothing until a method is overridden. */
    public static class SimpleAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
