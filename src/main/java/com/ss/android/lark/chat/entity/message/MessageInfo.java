package com.ss.android.lark.chat.entity.message;

import java.io.Serializable;

/** A message as a list holds it. */
public class MessageInfo implements Serializable {
    private final Message message;

    public MessageInfo(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
