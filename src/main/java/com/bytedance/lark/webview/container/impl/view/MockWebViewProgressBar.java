package com.bytedance.lark.webview.container.impl.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The container's load bar: it creeps towards 90% while the page loads (the real progress is not
 * shown), and fills and hides when the page finishes.
 */
public class MockWebViewProgressBar extends ProgressBar {
    private ValueAnimator animator;

    public MockWebViewProgressBar(Context context) {
        this(context, null);
    }

    public MockWebViewProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void start() {
        cancel();
        setVisibility(View.VISIBLE);
        setProgress(0);
        animator = ValueAnimator.ofInt(0, 90);
        animator.setDuration(8000L);
        animator.addUpdateListener(a -> setProgress((Integer) a.getAnimatedValue()));
        animator.start();
    }

    public void finish() {
        cancel();
        setProgress(100);
        setVisibility(View.GONE);
    }

    public void destroy() {
        cancel();
    }

    private void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
