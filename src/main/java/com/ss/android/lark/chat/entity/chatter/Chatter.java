package com.ss.android.lark.chat.entity.chatter;

import java.io.Serializable;

/**
 * A participant of chats: a user or a bot.
 */
public class Chatter implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum ChatterType {
        USER,
        BOT
    }

    private String id;
    private String name;
    private String enName;
    private String avatarKey;
    private ChatterType type = ChatterType.USER;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The English name, shown in English locales. */
    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getAvatarKey() {
        return avatarKey;
    }

    public void setAvatarKey(String avatarKey) {
        this.avatarKey = avatarKey;
    }

    public ChatterType getType() {
        return type;
    }

    public void setType(ChatterType type) {
        this.type = type;
    }
}
