package com.ss.android.lark.thirdshare.lark.export.platform;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Sends shared content to chats the user picks in the app (the IM's forward page).
 */
public interface ChatShareApi {

  void shareLarkChatText(Context context, String title, String content, int listType);

  void shareLarkChatImage(Context context, Bitmap image, int listType);
}
