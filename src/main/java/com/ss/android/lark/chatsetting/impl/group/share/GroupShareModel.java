package com.ss.android.lark.chatsetting.impl.group.share;

import android.os.Bundle;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.sdk.SdkCore;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chatsetting.impl.group.ShareTimeEvent;
import com.ss.android.lark.pb.im.ChatShareLink;
import com.ss.android.lark.sdk.SdkSender;

/** The group being shared and its share link, as the client core keeps it. */
public class GroupShareModel {
    static {
        // A link edited on another device reaches the open share pages as a ShareTimeEvent.
        SdkCore.getInstance().registerPush(Command.PUSH_CHAT_SHARE_LINK, (command, payload) -> {
            try {
                ChatShareLink link = ChatShareLink.ADAPTER.decode(payload);
                EventBus.getDefault().post(new ShareTimeEvent(link.chat_id, expireTime(link)));
            } catch (java.io.IOException ignored) {
                // A push that does not decode carries no time to show.
            }
        });
    }

    private final Chat chat;

    public GroupShareModel(Bundle bundle) {
        chat = (Chat) bundle.getSerializable("extra_key_chat");
    }

    public Chat getChat() {
        return chat;
    }

    /** The group's link, or null when the client core keeps none for it. */
    public ChatShareLink loadShareLink() {
        String chatId = chat.getId();
        return SdkSender.sendRequest(Command.GET_CHAT_SHARE_LINK, new ChatShareLink.Builder().chat_id(chatId),
                bytes -> {
                    ChatShareLink link;
                    try {
                        link = ChatShareLink.ADAPTER.decode(bytes);
                    } catch (java.io.IOException e) {
                        throw new java.io.UncheckedIOException(e);
                    }
                    return chatId != null && chatId.equals(link.chat_id) ? link : null;
                }).data;
    }

    static long expireTime(ChatShareLink link) {
        return link.expire_time == null ? 0 : link.expire_time;
    }
}
