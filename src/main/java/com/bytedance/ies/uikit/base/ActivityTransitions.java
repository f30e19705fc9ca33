/*
 * Picks an enter and exit animation resource id from an integer transition type and applies them
 * to an Activity as its pending transition. applyTransition covers forward navigation and
 * applyReverseTransition covers going back, with each type's reverse pair sliding the opposite
 * way. Both hand the pair to SSActivity.superOverridePendingTransition when the activity is an
 * SSActivity, and otherwise to overrideTransitionAnim. overrideTransitionAnim swaps in 0, 0 when
 * AnimationLancet reports animations disabled.
 */
package com.bytedance.ies.uikit.base;

import android.app.Activity;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.integrator.lancet.AnimationLancet;
import com.ss.android.lark.kacrc.R;

/**
 * Activity转场动画配置.
 * <p/>
 * 动画定义说明：
 * <p/>
 * <li> slide[In/Out][Left/Right/LeftTop/RightBottom]: 页面自[左/右/左上/右下]侧[划入/划出]
 */
public class ActivityTransitions {

    static {
        Covode.recordClassIndex(34896);
    }

    /**
     * The zoom and modal ids have no initializer, so they are 0 until some caller assigns them,
     * and type 1 then passes 0, 0, which overridePendingTransition treats as no animation.
     */
    public static int zoomEnterAnim;
    public static int zoomExitAnim;
    public static int modalEnterAnim;
    public static int modalExitAnim;
    /**
     * The slide ids are public and non-final, so callers can replace them; both apply methods read
     * them at call time.
     */
    public static int slideInLeft = R.anim.slide_in_left;
    public static int slideOutRight = R.anim.slide_out_right;
    public static int slideInRight = R.anim.slide_in_right;
    public static int slideOutLeft = R.anim.slide_out_left;
    public static int slideInLeftTop = R.anim.slide_in_left_top;
    public static int slideOutRightBottom = R.anim.slide_out_right_bottom;
    public static int slideInRightBottom = R.anim.slide_in_right_bottom;
    public static int slideOutLeftTop = R.anim.slide_out_left_top;

    /**
     * 应用正向跳转动画{@link Activity#overridePendingTransition(int, int)}.
     *
     * @param activity 目标{@link Activity}
     * @param transitionType 动画类型
     */
    public static void applyTransition(final Activity activity, int transitionType) {
        if (activity == null) {
            return;
        }
        int enter, exit;
        // Example: type 2 gives enter slideInRightBottom and exit slideOutLeftTop, while any other
        // value such as 0 or -1 falls to the default, which slides in from the right.
        switch (transitionType) {
            case 1:
                enter = modalEnterAnim;
                exit = modalExitAnim;
                break;
            case 2:
                enter = slideInRightBottom;
                exit = slideOutLeftTop;
                break;
            case 3:
                enter = slideInLeft;
                exit = slideOutRight;
                break;
            default:
                enter = slideInRight;
                exit = slideOutLeft;
        }

        // This branch does not go through the AnimationLancet check in overrideTransitionAnim.
        if (activity instanceof SSActivity) {
            ((SSActivity) activity).superOverridePendingTransition(enter, exit);
        } else {
            overrideTransitionAnim(activity, enter, exit);
        }
    }

    /**
     * The activity must be non-null. When animations are disabled, the given ids are replaced by
     * 0, 0 so no transition animation runs.
     */
    public static void overrideTransitionAnim(final Activity activity, int enter, int exit) {
        if (AnimationLancet.isAnimationEnabled()) {
            activity.overridePendingTransition(enter, exit);
        } else {
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * 应用返回跳转动画{@link Activity#overridePendingTransition(int, int)}.
     *
     * @param activity 目标{@link Activity}
     * @param transitionType 动画类型
     */
    public static void applyReverseTransition(final Activity activity, int transitionType) {
        if (activity == null) {
            return;
        }
        int enter, exit;
        // Each type reverses its forward pair. For example, type 3 slides in from the left going
        // forward and from the right here, and type 1 uses the zoom pair instead of the modal
        // pair.
        switch (transitionType) {
            case 1:
                enter = zoomEnterAnim;
                exit = zoomExitAnim;
                break;
            case 2:
                enter = slideInLeftTop;
                exit = slideOutRightBottom;
                break;
            case 3:
                enter = slideInRight;
                exit = slideOutLeft;
                break;
            default:
                enter = slideInLeft;
                exit = slideOutRight;
                break;
        }

        if (activity instanceof SSActivity) {
            ((SSActivity) activity).superOverridePendingTransition(enter, exit);
        } else {
            overrideTransitionAnim(activity, enter, exit);
        }
    }
}
