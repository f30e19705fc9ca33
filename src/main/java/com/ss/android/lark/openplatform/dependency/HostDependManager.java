package com.ss.android.lark.openplatform.dependency;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** What the open platform asks of the host app. */
public final class HostDependManager {
    private static final HostDependManager INSTANCE = new HostDependManager();

    private HostDependManager() {
    }

    public static HostDependManager getInst() {
        return INSTANCE;
    }

    public void loadImage(Context context, ImageView target, Uri uri) {
        Glide.with(context).load(uri).into(target);
    }
}
