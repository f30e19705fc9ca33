package com.ss.android.bytedcert.model;

import android.graphics.Bitmap;
import android.media.ExifInterface;

/** One side of the identity card, as photographed or picked, with the photo's EXIF data; kept in CertModelCache under its side. */
public class CertModel {
    private final Bitmap bitmap;
    private final ExifInterface exif;

    public CertModel(Bitmap bitmap, ExifInterface exif) {
        this.bitmap = bitmap;
        this.exif = exif;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
