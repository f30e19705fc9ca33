package com.norriren.component.ui.imageview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose corners are rounded, by clipping to a rounded outline.
 */
public class LKUIRoundedImageView extends AppCompatImageView {

    public LKUIRoundedImageView(Context context) {
        this(context, null);
    }

    public LKUIRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), getCornerRadius());
            }
        });
        setClipToOutline(true);
    }

    protected float getCornerRadius() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }
}
