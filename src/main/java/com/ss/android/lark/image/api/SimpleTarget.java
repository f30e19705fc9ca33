package com.ss.android.lark.image.api;

import android.graphics.drawable.Drawable;

/**
 * A Target that only needs the result; failures are ignored unless overridden.
 */
public abstract class SimpleTarget<R> implements Target<R> {
    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
