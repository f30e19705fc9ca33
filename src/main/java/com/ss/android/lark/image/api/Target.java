package com.ss.android.lark.image.api;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Receives the result of an image load that is not put into an ImageView.
 */
public interface Target<R> {
    void onResourceReady(@NonNull R resource);

    /** errorDrawable is the request's error image, or null when it has none. */
    void onLoadFailed(Drawable errorDrawable);
}
