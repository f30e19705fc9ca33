package com.bytedance.ee.bear.widgets.universedesign;

import android.content.Context;
import android.util.AttributeSet;

import com.norriren.component.universe_design.emptystate.UDEmptyState;

/** The docs pages' empty state: the design empty state. */
public class SpaceEmptyState extends UDEmptyState {
    public SpaceEmptyState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
