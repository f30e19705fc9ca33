package com.norriren.component.universe_design.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The design system's frame around a text field and its label. */
public class UDTextInputLayout extends LinearLayout {
    public UDTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
