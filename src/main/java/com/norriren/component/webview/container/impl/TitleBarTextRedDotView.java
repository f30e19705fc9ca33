package com.norriren.component.webview.container.impl;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The title bar's "more" button. */
public class TitleBarTextRedDotView extends ImageView {
    public TitleBarTextRedDotView(Context context) {
        super(context);
    }

    public TitleBarTextRedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMoreDrawableResource(int resId) {
        setImageResource(resId);
    }

    public void setMoreEnabled(boolean enabled) {
        setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }

    @Override
    public void setImageTintList(ColorStateList tint) {
        super.setImageTintList(tint);
    }
}
