package com.norriren.component.universe_design.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The design's button; it behaves as a plain button.
 */
public class UDButton extends AppCompatButton {

    public UDButton(Context context) {
        super(context);
    }

    public UDButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UDButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
