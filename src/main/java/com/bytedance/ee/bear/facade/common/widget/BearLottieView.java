package com.bytedance.ee.bear.facade.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/** The docs module's animation view: a Lottie view that stops when it leaves the window. */
public class BearLottieView extends LottieAnimationView {
    public BearLottieView(Context context) {
        super(context);
    }

    public BearLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
