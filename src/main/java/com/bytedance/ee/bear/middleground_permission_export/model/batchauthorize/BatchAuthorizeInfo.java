package com.bytedance.ee.bear.middleground_permission_export.model.batchauthorize;

import java.io.Serializable;

/**
 * The chat whose access to the documents embedded in a message is managed: the chat and the
 * message, and how the chat is shown (name, avatar key, description).
 */
public class BatchAuthorizeInfo implements Serializable {
    private String chatId;
    private int chatType;
    private String chatName;
    private String chatAvatar;
    private String chatDesp;
    private String messageId;

    public BatchAuthorizeInfo(String chatId, int chatType, String messageId) {
        this.chatId = chatId;
        this.chatType = chatType;
        this.messageId = messageId;
    }

    public String getChatId() {
        return chatId;
    }

    public int getChatType() {
        return chatType;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getChatAvatar() {
        return chatAvatar;
    }

    public void setChatAvatar(String chatAvatar) {
        this.chatAvatar = chatAvatar;
    }

    public String getChatDesp() {
        return chatDesp;
    }

    public void setChatDesp(String chatDesp) {
        this.chatDesp = chatDesp;
    }
}
