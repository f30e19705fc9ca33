package com.ss.android.lark.image;

import android.content.Context;
import android.widget.ImageView;

import com.ss.android.lark.image.entity.AvatarImage;
import com.ss.android.lark.image.entity.LoadParams;

/** Loads avatars into views through the image loader, at the size asked. */
public final class ImageManager {
    private static final ImageManager INSTANCE = new ImageManager();

    private ImageManager() {
    }

    public static ImageManager getInstance() {
        return INSTANCE;
    }

    public void loadAvatar(Context context, ImageView view, String avatarKey, String entityId, LoadParams params) {
        ImageLoader.with(context)
                .load(AvatarImage.Builder.obtain(avatarKey, entityId, params.getWidth(), params.getHeight()).build())
                .override(params.getWidth(), params.getHeight())
                .into(view);
    }
}
