package com.ss.android.lark.chatwindow.view.photopreview;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.widget.photo.preview.PhotoPreview;

/** The chat a previewed photo belongs to, for the preview's operations on it. */
public class OperateListenerImpl implements PhotoPreview.OperateListener {
    private final Chat chat;

    public OperateListenerImpl(Chat chat) {
        this.chat = chat;
    }

    @Override
    public String getChatId() {
        return chat == null ? null : chat.getId();
    }
}
