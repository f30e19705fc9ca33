package com.ss.android.lark.biz.im.api;

import android.os.Bundle;

import com.ss.android.lark.chat.entity.chat.Chat;

/** What opening a chat carries: the chat, the key of a message-picking request, and the chat's share card. */
public class ChatBundle {
    private final String chatId;
    private final String selectMessagesRandomKey;
    private final String shareEntrance;
    private final String shareTitle;
    private final String shareContent;
    private final Bundle optionBundle;
    private final Chat.Type chatType;

    private ChatBundle(Builder builder) {
        chatId = builder.chatId;
        selectMessagesRandomKey = builder.selectMessagesRandomKey;
        shareEntrance = builder.shareEntrance;
        shareTitle = builder.shareTitle;
        shareContent = builder.shareContent;
        optionBundle = builder.optionBundle;
        chatType = builder.chatType;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getChatId() {
        return chatId;
    }

    public String getSelectMessagesRandomKey() {
        return selectMessagesRandomKey;
    }

    public String getShareEntrance() {
        return shareEntrance;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public Bundle getOptionBundle() {
        return optionBundle;
    }

    public Chat.Type getChatType() {
        return chatType;
    }

    public static class Builder {
        private String chatId = "";
        private String selectMessagesRandomKey;
        private String shareEntrance;
        private String shareTitle;
        private String shareContent;
        private Bundle optionBundle;
        private Chat.Type chatType;

        public Builder chatId(String chatId) {
            this.chatId = chatId;
            return this;
        }

        public Builder selectMessagesRandomKey(String key) {
            this.selectMessagesRandomKey = key;
            return this;
        }

        public Builder share(String entrance, String title, String content) {
            this.shareEntrance = entrance;
            this.shareTitle = title;
            this.shareContent = content;
            return this;
        }

        public Builder optionBundle(Bundle optionBundle) {
            this.optionBundle = optionBundle;
            return this;
        }

        public Builder chatType(Chat.Type chatType) {
            this.chatType = chatType;
            return this;
        }

        public ChatBundle build() {
            return new ChatBundle(this);
        }
    }
}
