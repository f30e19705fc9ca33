/*
 * Builds avatar drawables from a user name and avatar URL and puts them into image views. Each
 * loadInto overload takes the context from the target ImageView, calls the matching createDrawable
 * overload and sets that result on the view. The two paths therefore yield the same kind of
 * drawable for the same arguments. Each call makes a new AvatarDrawable, and no state is kept
 * between calls. The overloads differ only in whether a placeholder resource is resolved and
 * whether the extra flag is passed on.
 */
package com.bytedance.ee.bear.avatar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bytedance.ee.bear.avatar.api.AvatarDrawableApi;
import com.norriren.component.ui.avatar.AvatarDrawable;

public class AvatarDrawableProvider implements AvatarDrawableApi {

    @Override
    public void loadInto(String userName, String avatarUrl, ImageView into) {
        into.setImageDrawable(createDrawable(into.getContext(), userName, avatarUrl));
    }

    public Drawable createDrawable(Context context, String userName, String avatarUrl) {
        AvatarDrawable avatar = new AvatarDrawable(context);
        // With no placeholder, null goes where the holderId overloads pass the resolved drawable.
        avatar.setAvatar(userName, avatarUrl, null);
        return avatar;
    }

    @Override
    public Drawable createDrawable(Context context, String userName, String avatarUrl, int holderId) {
        AvatarDrawable avatar = new AvatarDrawable(context);
        // context.getDrawable throws Resources.NotFoundException if holderId names no drawable
        // resource.
        avatar.setAvatar(userName, avatarUrl, context.getDrawable(holderId));
        return avatar;
    }

    @Override
    public void loadInto(String userName, String avatarUrl, int holderId, ImageView into) {
        into.setImageDrawable(createDrawable(into.getContext(), userName, avatarUrl, holderId));
    }

    /**
     * This overload is not declared in the interface; callers of the interface reach it through
     * the five-argument loadInto.
     */
    public Drawable createDrawable(Context context, String userName, String avatarUrl, int holderId, boolean isGetFileIdApi) {
        AvatarDrawable avatar = new AvatarDrawable(context);
        avatar.setAvatar(userName, avatarUrl, -1, -1, context.getDrawable(holderId), isGetFileIdApi);
        return avatar;
    }

    @Override
    public void loadInto(String userName, String avatarUrl, int holderId, ImageView into, boolean isGetFileIdApi) {
        into.setImageDrawable(createDrawable(into.getContext(), userName, avatarUrl, holderId, isGetFileIdApi));
    }
}
