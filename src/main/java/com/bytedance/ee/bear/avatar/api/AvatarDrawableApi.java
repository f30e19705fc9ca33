/*
 * Contract for turning a user name and avatar URL into a drawable. The drawable is either returned
 * to the caller or set directly on an ImageView, with an optional placeholder resource id and
 * flag.
 */
package com.bytedance.ee.bear.avatar.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface AvatarDrawableApi {

    void loadInto(String userName, String avatarUrl, ImageView into);

    Drawable createDrawable(Context context, String userName, String avatarUrl, int holderId);

    void loadInto(String userName, String avatarUrl, int holderId, ImageView into);

    void loadInto(String userName, String avatarUrl, int holderId, ImageView into, boolean isGetFileIdApi);
}
