// Stand-in for the client core's protocol message (com.bytedance.lark.pb.im.v1), which no registry serves: a chat as a team shows it: its name, whether it is secret, whether new members read its history, and whether the current user is in it.
package com.bytedance.lark.pb.im.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class ChatInfo extends Message<ChatInfo, ChatInfo.Builder> {
    public static final ProtoAdapter<ChatInfo> ADAPTER = ProtoAdapter.newMessageAdapter(ChatInfo.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_secret;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean all_message_visible;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean operator_in_chat;

    ChatInfo(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        id = builder.id;
        name = builder.name;
        is_secret = builder.is_secret;
        all_message_visible = builder.all_message_visible;
        operator_in_chat = builder.operator_in_chat;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.name = name;
        builder.is_secret = is_secret;
        builder.all_message_visible = all_message_visible;
        builder.operator_in_chat = operator_in_chat;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ChatInfo, Builder> {
        public Long id;
        public String name;
        public Boolean is_secret;
        public Boolean all_message_visible;
        public Boolean operator_in_chat;

        public Builder id(Long value) {
            id = value;
            return this;
        }

        public Builder name(String value) {
            name = value;
            return this;
        }

        public Builder is_secret(Boolean value) {
            is_secret = value;
            return this;
        }

        public Builder all_message_visible(Boolean value) {
            all_message_visible = value;
            return this;
        }

        public Builder operator_in_chat(Boolean value) {
            operator_in_chat = value;
            return this;
        }

        @Override
        public ChatInfo build() {
            return new ChatInfo(this);
        }
    }
}
