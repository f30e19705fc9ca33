package com.ss.android.lark.image;

import android.content.Context;

import com.ss.android.lark.image.api.IRequestCreator;

/**
 * Entry to the app's image loading, which hands on to Glide.
 */
public class ImageLoader {

    public static IRequestCreator with(Context context) {
        return new GlideRequestCreator(context);
    }
}
