package com.ss.android.lark.chat.entity.chat;

import java.io.Serializable;
import java.util.List;

/**
 * A chat: a one-to-one (P2P) chat or a group. Pages pass it to each other in intents.
 */
public class Chat implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Type {
        P2P,
        GROUP
    }

    /** How the chat shows its messages: one stream, or topics with replies. */
    public enum ChatMode {
        DEFAULT,
        THREAD
    }

    private String id;
    private Type type = Type.P2P;
    private ChatMode chatMode = ChatMode.DEFAULT;
    private boolean secret;
    private boolean autoTranslate;
    private String ownerId;
    private boolean frozen;
    private String name;
    private boolean soloChat;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public ChatMode getChatMode() {
        return chatMode;
    }

    public void setChatMode(ChatMode chatMode) {
        this.chatMode = chatMode;
    }

    public boolean isP2PChat() {
        return type == Type.P2P;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** A chat with oneself (notes to self): a P2P chat whose only member is the user. */
    public boolean isSoloChat() {
        return soloChat;
    }

    public void setSoloChat(boolean soloChat) {
        this.soloChat = soloChat;
    }

    /** A secret chat's messages may not be saved or translated. */
    public boolean isSecret() {
        return secret;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    /** Whether every message received in the chat is shown translated. */
    public boolean isAutoTranslate() {
        return autoTranslate;
    }

    public void setAutoTranslate(boolean autoTranslate) {
        this.autoTranslate = autoTranslate;
    }

    /** The group's owner (a user id). */
    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /** A disbanded group is frozen: it is kept to read, but nothing in it changes. */
    public boolean isFrozen() {
        return frozen;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    /**
     * Restricted mode of a group: who may still save, copy and forward its messages.
     */
    public static class RestrictedModeSetting implements Serializable {
        private static final long serialVersionUID = 1L;

        private RestrictedWhiteListSetting whiteListSetting;

        public RestrictedWhiteListSetting getWhiteListSetting() {
            return whiteListSetting;
        }

        public void setWhiteListSetting(RestrictedWhiteListSetting whiteListSetting) {
            this.whiteListSetting = whiteListSetting;
        }
    }

    /**
     * Who is exempt from restricted mode: nobody, the owner and admins, or listed members.
     */
    public static class RestrictedWhiteListSetting implements Serializable {
        private static final long serialVersionUID = 1L;

        public enum LevelEnum {
            NO_MEMBER,
            ONLY_ADMIN_AND_OWNER,
            MEMBER_LIST
        }

        private LevelEnum level;
        private List<Long> memberListUserIds;

        public LevelEnum getLevel() {
            return level;
        }

        public void setLevel(LevelEnum level) {
            this.level = level;
        }

        /** The exempt members' user ids, when the level is MEMBER_LIST. */
        public List<Long> getMemberListUserIds() {
            return memberListUserIds;
        }

        public void setMemberListUserIds(List<Long> memberListUserIds) {
            this.memberListUserIds = memberListUserIds;
        }
    }
}
