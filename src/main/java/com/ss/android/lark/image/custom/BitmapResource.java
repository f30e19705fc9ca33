package com.ss.android.lark.image.custom;

import android.graphics.Bitmap;

/**
 * The result of a bitmap load (IRequestCreator.asBitmap) handed to a Target.
 */
public class BitmapResource {
    private final Bitmap bitmap;

    public BitmapResource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
