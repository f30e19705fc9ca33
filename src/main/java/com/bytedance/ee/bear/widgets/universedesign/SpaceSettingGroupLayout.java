package com.bytedance.ee.bear.widgets.universedesign;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A card of setting rows, one under the other with a divider between them. */
public class SpaceSettingGroupLayout extends LinearLayout {
    public SpaceSettingGroupLayout(Context context) {
        this(context, null);
    }

    public SpaceSettingGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(context.getDrawable(android.R.drawable.divider_horizontal_bright));
    }
}
