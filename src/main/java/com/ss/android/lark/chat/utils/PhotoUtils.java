package com.ss.android.lark.chat.utils;

import android.app.Activity;
import android.content.Context;

import com.ss.android.lark.widget.photo.preview.PhotoPreview;
import com.ss.android.lark.widget.photopicker.entity.PhotoItem;

import java.util.Collections;

/** Opens one photo of a chat in the full-screen preview. */
public final class PhotoUtils {
    /** The page that opens the photo: the text it came from, and whether it may open now. */
    public interface Delegate {
        String getSourceText();

        boolean isEnabled();
    }

    private PhotoUtils() {
    }

    public static void openPhoto(Context context, PhotoItem photoItem, String chatId, boolean enableSave, boolean showIndex, Delegate delegate) {
        if (photoItem == null || !(context instanceof Activity) || (delegate != null && !delegate.isEnabled())) {
            return;
        }
        PhotoPreview.from(Collections.singletonList(photoItem), 0, null).enableSave(enableSave).showIndex(showIndex).start(context);
    }
}
