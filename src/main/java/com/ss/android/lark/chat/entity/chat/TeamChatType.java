package com.ss.android.lark.chat.entity.chat;

/**
 * How a chat shows in its team: open to every member, private (members see it and ask to join), or
 * secret (only its own members see it).
 */
public enum TeamChatType {
    UNKNOWN(0),
    OPEN(1),
    PRIVATE(2),
    SECRET(3);

    private final int value;

    TeamChatType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TeamChatType fromValue(int value) {
        for (TeamChatType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
