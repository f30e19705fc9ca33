package com.norriren.component.universe_design.image;

import android.content.Context;
import android.util.AttributeSet;

import com.norriren.component.ui.imageview.LKUIRoundedImageView2;

/**
 * An avatar: an image cropped to fill a circle.
 */
public class UDAvatar extends LKUIRoundedImageView2 {

    public UDAvatar(Context context) {
        this(context, null);
    }

    public UDAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
