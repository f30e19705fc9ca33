package com.norriren.component.universe_design.badge;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.lark.kacrc.R;

/** A small red dot that marks something new. */
public class UDBadgeView extends View {
    public UDBadgeView(Context context) {
        this(context, null);
    }

    public UDBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(context.getResources().getColor(R.color.ud_badge_red, null));
        setBackground(dot);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = getResources().getDimensionPixelSize(R.dimen.ud_badge_size);
        setMeasuredDimension(size, size);
    }
}
