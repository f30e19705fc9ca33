package com.norriren.component.ui.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * A round image view, for avatars, with an optional border drawable drawn over the image.
 */
public class LKUIRoundedImageView2 extends LKUIRoundedImageView {

    private Drawable borderDrawable;

    public LKUIRoundedImageView2(Context context) {
        super(context);
    }

    public LKUIRoundedImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderDrawable(Drawable borderDrawable) {
        this.borderDrawable = borderDrawable;
        invalidate();
    }

    @Override
    protected float getCornerRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderDrawable != null) {
            borderDrawable.setBounds(0, 0, getWidth(), getHeight());
            borderDrawable.draw(canvas);
        }
    }
}
