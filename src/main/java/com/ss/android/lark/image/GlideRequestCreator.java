package com.ss.android.lark.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ss.android.lark.image.api.DataSource;
import com.ss.android.lark.image.api.IRequestCreator;
import com.ss.android.lark.image.api.RequestListener;
import com.ss.android.lark.image.api.Target;
import com.ss.android.lark.image.custom.BitmapResource;
import com.ss.android.lark.image.entity.AvatarImage;
import com.ss.android.lark.image.entity.ListenerParams;

/**
 * IRequestCreator on Glide. An AvatarImage is loaded by its key (a URL, a Uri or a file path).
 */
class GlideRequestCreator implements IRequestCreator {
    private static final String TAG = "ImageLoader";
    private final Context context;
    private Object model;
    private boolean asBitmap;
    private RequestOptions options = new RequestOptions();
    private ImageView.ScaleType errorScaleType;
    private RequestListener listener;
    private ListenerParams.FromType fromType;
    private int monitorWidth;
    private int monitorHeight;

    GlideRequestCreator(Context context) {
        this.context = context;
    }

    @Override
    public IRequestCreator load(Object model) {
        this.model = model;
        return this;
    }

    @Override
    public IRequestCreator asBitmap() {
        asBitmap = true;
        return this;
    }

    @Override
    public IRequestCreator placeholder(Drawable drawable) {
        options = options.placeholder(drawable);
        return this;
    }

    @Override
    public IRequestCreator error(int drawableRes) {
        options = options.error(drawableRes);
        return this;
    }

    @Override
    public IRequestCreator setErrorScaleType(ImageView.ScaleType scaleType) {
        errorScaleType = scaleType;
        return this;
    }

    @Override
    public IRequestCreator override(int width, int height) {
        options = options.override(width, height);
        return this;
    }

    @Override
    public IRequestCreator centerCrop() {
        options = options.centerCrop();
        return this;
    }

    @Override
    public IRequestCreator listener(RequestListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public IRequestCreator withLoadListener(ListenerParams.FromType fromType, int width, int height) {
        this.fromType = fromType;
        monitorWidth = width;
        monitorHeight = height;
        return this;
    }

    @Override
    public void into(ImageView imageView) {
        builder(null, imageView).into(imageView);
    }

    @Override
    public void into(final Target target) {
        builder(target, null).into(new CustomTarget<Object>() {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition<? super Object> transition) {
                target.onResourceReady(wrap(resource));
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                target.onLoadFailed(errorDrawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private RequestBuilder<Object> builder(final Target target, final ImageView imageView) {
        RequestBuilder<?> typed = asBitmap ? Glide.with(context).asBitmap() : Glide.with(context).asDrawable();
        RequestBuilder<Object> builder = (RequestBuilder<Object>) typed;
        final long start = SystemClock.elapsedRealtime();
        final Object loadModel = model instanceof AvatarImage ? ((AvatarImage) model).getKey()
                : model instanceof com.ss.android.lark.image.entity.EncryptImage ? ((com.ss.android.lark.image.entity.EncryptImage) model).getKey() : model;
        return builder.load(loadModel).apply(options).listener(new com.bumptech.glide.request.RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object glideModel,
                                        @NonNull com.bumptech.glide.request.target.Target<Object> glideTarget, boolean isFirstResource) {
                monitor(start, false);
                if (listener != null && listener.onLoadFailed(e, model, target, isFirstResource)) {
                    return true;
                }
                if (imageView != null && errorScaleType != null) {
                    imageView.setScaleType(errorScaleType);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull Object resource, @NonNull Object glideModel,
                                           com.bumptech.glide.request.target.Target<Object> glideTarget,
                                           @NonNull com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                monitor(start, true);
                return listener != null && listener.onResourceReady(wrap(resource), model, target,
                        DataSource.valueOf(dataSource.name()), isFirstResource);
            }
        });
    }

    private Object wrap(Object resource) {
        return resource instanceof Bitmap ? new BitmapResource((Bitmap) resource) : resource;
    }

    private void monitor(long start, boolean success) {
        if (fromType == null) {
            return;
        }
        Log.i(TAG, "load " + fromType + " " + monitorWidth + "x" + monitorHeight + (success ? " ok" : " failed")
                + " in " + (SystemClock.elapsedRealtime() - start) + "ms");
    }
}
