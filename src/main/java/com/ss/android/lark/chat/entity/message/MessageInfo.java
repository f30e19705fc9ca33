package com.ss.android.lark.chat.entity.message;

import com.ss.android.lark.chat.export.entity.message.ExportMessageInfo;

import java.io.Serializable;

/** A message as a list holds it. */
public class MessageInfo implements Serializable, ExportMessageInfo {
    private final Message message;

    public MessageInfo(Message message) {
        this.message = message;
    }

    @Override
    public Message getMessage() {
        return message;
    }
}
