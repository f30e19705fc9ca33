package com.gardatia.sandbox.controller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/** The chooser's panel: its parts stacked from the top, the whole kept at the window's bottom. */
public class ResolverDrawerLayout extends LinearLayout {

    public ResolverDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
    }
}
