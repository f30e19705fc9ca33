package com.ss.android.lark.chatsetting.impl.group;

import com.ss.android.eventbus.BaseEvent;

/** A group's share link got a new expiry time, set on another device. */
public class ShareTimeEvent extends BaseEvent {
    private final String chatId;
    private final long expireTime;

    /** expireTime in seconds since the epoch; 0 when the link never expires. */
    public ShareTimeEvent(String chatId, long expireTime) {
        this.chatId = chatId;
        this.expireTime = expireTime;
    }

    public String getChatId() {
        return chatId;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
