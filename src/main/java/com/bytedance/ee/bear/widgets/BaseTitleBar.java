package com.bytedance.ee.bear.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.IActionTitlebar;

/** The docs screens' title bar: the app's title bar, with image actions that hear clicks. */
public class BaseTitleBar extends CommonTitleBar {
    public BaseTitleBar(Context context) {
        super(context);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** An icon action; a tap calls onClick. */
    public abstract static class ImageAction extends IActionTitlebar.DefaultAction {
        public ImageAction(Drawable drawable) {
            super(drawable);
        }

        @Override
        public void performAction(View view) {
            onClick(view);
        }

        public abstract void onClick(View view);
    }
}
