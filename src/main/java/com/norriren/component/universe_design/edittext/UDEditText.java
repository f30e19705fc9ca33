package com.norriren.component.universe_design.edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The design system's text field. */
public class UDEditText extends AppCompatEditText {
    public UDEditText(Context context) {
        super(context);
    }

    public UDEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
