package com.bytedance.ee.bear.widgets.universedesign;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.norriren.component.universe_design.loading.LoadingDrawable;

/** The spinning ring shown while a docs list loads; it spins while it is in a window. */
public class SpaceLoadingImage extends AppCompatImageView {
    private final LoadingDrawable drawable;

    public SpaceLoadingImage(Context context) {
        this(context, null);
    }

    public SpaceLoadingImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawable = new LoadingDrawable(context);
        setImageDrawable(drawable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        drawable.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        drawable.stop();
        super.onDetachedFromWindow();
    }
}
