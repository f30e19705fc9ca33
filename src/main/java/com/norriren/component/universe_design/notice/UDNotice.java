package com.norriren.component.universe_design.notice;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The design system's notice bar: a line of information, or of error, above a form. */
public class UDNotice extends AppCompatTextView {
    public UDNotice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
