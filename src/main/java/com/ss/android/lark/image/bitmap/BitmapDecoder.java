package com.ss.android.lark.image.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** The app's bitmap decoding. */
public class BitmapDecoder {
    public static Bitmap decode(byte[] data, int offset, int length, BitmapFactory.Options options) {
        return BitmapFactory.decodeByteArray(data, offset, length, options);
    }
}
