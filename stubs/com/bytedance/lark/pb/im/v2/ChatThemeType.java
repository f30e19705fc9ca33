// Stand-in for the client core's protocol enum (com.bytedance.lark.pb.im.v2), which no registry
// serves: whose chat theme a wallpaper sets, the group's for everyone or the user's own.
package com.bytedance.lark.pb.im.v2;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ChatThemeType implements WireEnum {
    UNKNOWN_CHAT_THEME_TYPE(0),
    GROUP_CHAT_THEME(1),
    PERSONAL_CHAT_THEME(2);

    public static final ProtoAdapter<ChatThemeType> ADAPTER = ProtoAdapter.newEnumAdapter(ChatThemeType.class);

    private final int value;

    ChatThemeType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /** Returns null for a number no type has. */
    public static ChatThemeType fromValue(int value) {
        for (ChatThemeType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
