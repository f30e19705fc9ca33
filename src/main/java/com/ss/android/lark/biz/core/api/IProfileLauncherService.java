package com.ss.android.lark.biz.core.api;

import android.content.Context;

import com.ss.android.lark.chat.entity.chatter.Chatter;

/**
 * Opens profile pages.
 */
public interface IProfileLauncherService {
    /** Opens a user's profile; the chatter type and chat id may be null. */
    void launchProfile(Context context, String userId, Chatter.ChatterType chatterType, String chatId,
            ContactSource source);
}
