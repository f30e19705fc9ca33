package com.ss.android.lark.biz.core.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ss.android.lark.chat.entity.chatter.Chatter;

/**
 * The core module as other modules reach it through ApiUtils: profiles, web pages and QR codes.
 */
public interface ICoreApi {
    /** Opens a user's profile; the chatter type and chat id may be null. */
    void startUserProfile(Context context, String userId, Chatter.ChatterType chatterType, String chatId,
            ContactSource source);

    IProfileLauncherService getProfileLauncherService();

    /** A fragment showing the url, or null when none can be made. */
    Fragment getWebFragment(Context context, String url, Bundle arguments, boolean showTitleBar);

    /** The content as a width by height QR code with the given quiet-zone margin, or null. */
    Bitmap encodeQRCode(String content, int width, int height, int margin);
}
