// Stand-in for the client core's protocol message (com.ss.android.lark.pb.entities), which no registry serves: the value of one template key: its items (users, chats, the team) and the text that joins them.
package com.ss.android.lark.pb.entities;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class TeamEventTemplateValue extends Message<TeamEventTemplateValue, TeamEventTemplateValue.Builder> {
    public static final ProtoAdapter<TeamEventTemplateValue> ADAPTER = ProtoAdapter.newMessageAdapter(TeamEventTemplateValue.class);

    @WireField(tag = 1, adapter = "com.ss.android.lark.pb.entities.TeamEventTemplateValue$Item#ADAPTER", label = WireField.Label.REPEATED)
    public final List<TeamEventTemplateValue.Item> mitems;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String mitems_joiner;

    TeamEventTemplateValue(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        mitems = Internal.immutableCopyOf("mitems", builder.mitems);
        mitems_joiner = builder.mitems_joiner;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.mitems = Internal.copyOf("mitems", mitems);
        builder.mitems_joiner = mitems_joiner;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<TeamEventTemplateValue, Builder> {
        public List<TeamEventTemplateValue.Item> mitems = Internal.newMutableList();
        public String mitems_joiner;

        public Builder mitems(List<TeamEventTemplateValue.Item> value) {
            mitems = Internal.copyOf("mitems", value);
            return this;
        }

        public Builder mitems_joiner(String value) {
            mitems_joiner = value;
            return this;
        }

        @Override
        public TeamEventTemplateValue build() {
            return new TeamEventTemplateValue(this);
        }
    }

    /** What an item names. */
    public enum Type implements com.squareup.wire.WireEnum {
        UNKNOWN(0),
        USER(1),
        CHAT(2),
        TEAM(3);

        public static final ProtoAdapter<Type> ADAPTER = ProtoAdapter.newEnumAdapter(Type.class);
        private final int value;

        Type(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        public static Type fromValue(int value) {
            for (Type item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /** For a chat item: whether the reader is in the chat, and whether it is open to the team. */
    public static final class ChatInfo extends Message<ChatInfo, ChatInfo.Builder> {
        public static final ProtoAdapter<ChatInfo> ADAPTER = ProtoAdapter.newMessageAdapter(ChatInfo.class);

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public final Boolean moperator_in_chat;
        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public final Boolean mis_team_open_chat;

        ChatInfo(Builder builder) {
            super(ADAPTER, builder.buildUnknownFields());
            moperator_in_chat = builder.moperator_in_chat;
            mis_team_open_chat = builder.mis_team_open_chat;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.moperator_in_chat = moperator_in_chat;
            builder.mis_team_open_chat = mis_team_open_chat;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<ChatInfo, Builder> {
            public Boolean moperator_in_chat;
            public Boolean mis_team_open_chat;

            public Builder moperator_in_chat(Boolean value) {
                moperator_in_chat = value;
                return this;
            }

            public Builder mis_team_open_chat(Boolean value) {
                mis_team_open_chat = value;
                return this;
            }

            @Override
            public ChatInfo build() {
                return new ChatInfo(this);
            }
        }
    }

    /** A user, chat or team named in an update. */
    public static final class Item extends Message<Item, Item.Builder> {
        public static final ProtoAdapter<Item> ADAPTER = ProtoAdapter.newMessageAdapter(Item.class);

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public final String mid;
        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public final String mtext;
        @WireField(tag = 3, adapter = "com.ss.android.lark.pb.entities.TeamEventTemplateValue$Type#ADAPTER")
        public final TeamEventTemplateValue.Type mtype;
        @WireField(tag = 4, adapter = "com.ss.android.lark.pb.entities.TeamEventTemplateValue$ChatInfo#ADAPTER")
        public final TeamEventTemplateValue.ChatInfo mchat_info;

        Item(Builder builder) {
            super(ADAPTER, builder.buildUnknownFields());
            mid = builder.mid;
            mtext = builder.mtext;
            mtype = builder.mtype;
            mchat_info = builder.mchat_info;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.mid = mid;
            builder.mtext = mtext;
            builder.mtype = mtype;
            builder.mchat_info = mchat_info;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<Item, Builder> {
            public String mid;
            public String mtext;
            public TeamEventTemplateValue.Type mtype;
            public TeamEventTemplateValue.ChatInfo mchat_info;

            public Builder mid(String value) {
                mid = value;
                return this;
            }

            public Builder mtext(String value) {
                mtext = value;
                return this;
            }

            public Builder mtype(TeamEventTemplateValue.Type value) {
                mtype = value;
                return this;
            }

            public Builder mchat_info(TeamEventTemplateValue.ChatInfo value) {
                mchat_info = value;
                return this;
            }

            @Override
            public Item build() {
                return new Item(this);
            }
        }
    }
}
