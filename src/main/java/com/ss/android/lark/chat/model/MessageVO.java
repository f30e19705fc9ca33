package com.ss.android.lark.chat.model;

/**
 * The view data of one message; C is the view data of its content.
 */
public class MessageVO<C> {
    private final String id;
    private final C content;

    public MessageVO(String id, C content) {
        this.id = id;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public C getContent() {
        return content;
    }
}
