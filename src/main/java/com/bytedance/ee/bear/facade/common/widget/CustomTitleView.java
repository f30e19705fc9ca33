package com.bytedance.ee.bear.facade.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A one-line title that ends in an ellipsis when it does not fit. */
public class CustomTitleView extends AppCompatTextView {
    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
    }

    public void setTitle(CharSequence title) {
        setText(title);
    }
}
