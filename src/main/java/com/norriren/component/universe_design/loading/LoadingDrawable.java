package com.norriren.component.universe_design.loading;

import android.content.Context;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * The spinning loading ring: call start() to spin and stop() to halt. Its colour, stroke width
 * and radius can be set like those of any CircularProgressDrawable.
 */
public class LoadingDrawable extends CircularProgressDrawable {

    public LoadingDrawable(Context context) {
        super(context);
        setStyle(DEFAULT);
    }
}
