package com.ss.android.lark.base.activity;

import android.app.Activity;

import com.ss.android.lark.kacrc.R;

/**
 * Window transitions of the app's screens. A screen names a transition by one of the ANIM_ kinds,
 * or by an explicit pair of anim resources, and the manager applies it with
 * overridePendingTransition right after the screen starts or finishes.
 */
public class ActivityAnimationManager {
    /** The new screen slides in from the right while the one below holds still. */
    public static final int ANIM_SLIDE_RIGHT_IN = 1;
    /** The finishing screen slides out to the right. */
    public static final int ANIM_SLIDE_RIGHT_OUT = 2;
    /** The new screen slides up from the bottom. */
    public static final int ANIM_SLIDE_UP_IN = 3;
    /** The finishing screen slides down out of the bottom. */
    public static final int ANIM_SLIDE_BOTTOM_OUT = 4;
    /** Neither window moves; used by screens that animate their own content. */
    public static final int ANIM_HOLD = 5;

    public static class AnimationConfig {
        public final int enterAnim;
        public final int exitAnim;

        /**
         * One of the ANIM_ kinds. An unknown kind falls back to the default slide in from the
         * right.
         */
        public AnimationConfig(int animType) {
            switch (animType) {
                case ANIM_SLIDE_RIGHT_OUT:
                    enterAnim = R.anim.activity_nothing;
                    exitAnim = R.anim.slide_right_out;
                    break;
                case ANIM_SLIDE_UP_IN:
                    enterAnim = R.anim.activity_enter_from_bottom;
                    exitAnim = R.anim.activity_nothing;
                    break;
                case ANIM_SLIDE_BOTTOM_OUT:
                    enterAnim = R.anim.activity_nothing;
                    exitAnim = R.anim.activity_bottom_out;
                    break;
                case ANIM_HOLD:
                    enterAnim = R.anim.activity_nothing;
                    exitAnim = R.anim.activity_nothing;
                    break;
                default:
                    enterAnim = R.anim.slide_right_in;
                    exitAnim = R.anim.activity_nothing;
                    break;
            }
        }

        /**
         * Explicit anim resources, as overridePendingTransition takes them: the one for the
         * incoming window, then the one for the outgoing window.
         */
        public AnimationConfig(int enterAnim, int exitAnim) {
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
        }
    }

    /**
     * Applies config, or defaultConfig when config is null. Must be called right after
     * startActivity or finish.
     */
    public static void doAnimationWithDefault(Activity activity, AnimationConfig config, AnimationConfig defaultConfig) {
        AnimationConfig applied = config != null ? config : defaultConfig;
        if (activity == null || applied == null) {
            return;
        }
        activity.overridePendingTransition(applied.enterAnim, applied.exitAnim);
    }
}
