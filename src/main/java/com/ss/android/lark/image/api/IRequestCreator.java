package com.ss.android.lark.image.api;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ss.android.lark.image.entity.ListenerParams;

/**
 * One image load being set up: what to load, how, and where to put it. Every setter returns the
 * same creator, and into starts the load.
 */
public interface IRequestCreator {
    /** The model: an AvatarImage, a File, a Uri or URL string, a Drawable, a Bitmap or a resource id. */
    IRequestCreator load(Object model);

    /** Decodes to a bitmap; a Target then gets a BitmapResource. */
    IRequestCreator asBitmap();

    IRequestCreator placeholder(Drawable drawable);

    IRequestCreator error(int drawableRes);

    /** Scale type of the ImageView while it shows the error image. */
    IRequestCreator setErrorScaleType(ImageView.ScaleType scaleType);

    IRequestCreator override(int width, int height);

    IRequestCreator centerCrop();

    IRequestCreator listener(RequestListener listener);

    /** Logs how long the load took and how it ended, tagged with fromType and the shown size. */
    IRequestCreator withLoadListener(ListenerParams.FromType fromType, int width, int height);

    void into(ImageView imageView);

    void into(Target target);
}
