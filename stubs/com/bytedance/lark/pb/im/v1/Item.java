// Stand-in for the client core's protocol message (com.bytedance.lark.pb.im.v1), which no registry serves: a chat's place in a team (its feed item): the team, the chat, the chat's type in the team (1 open, 2 private, 3 secret) and whether members hide it.
package com.bytedance.lark.pb.im.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class Item extends Message<Item, Item.Builder> {
    public static final ProtoAdapter<Item> ADAPTER = ProtoAdapter.newMessageAdapter(Item.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long team_id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long chat_id;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer chat_type;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_hidden;
    @WireField(tag = 6, adapter = "com.bytedance.lark.pb.im.v1.ChatInfo#ADAPTER")
    public final ChatInfo chat;

    Item(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        id = builder.id;
        team_id = builder.team_id;
        chat_id = builder.chat_id;
        chat_type = builder.chat_type;
        is_hidden = builder.is_hidden;
        chat = builder.chat;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.team_id = team_id;
        builder.chat_id = chat_id;
        builder.chat_type = chat_type;
        builder.is_hidden = is_hidden;
        builder.chat = chat;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<Item, Builder> {
        public Long id;
        public Long team_id;
        public Long chat_id;
        public Integer chat_type;
        public Boolean is_hidden;
        public ChatInfo chat;

        public Builder id(Long value) {
            id = value;
            return this;
        }

        public Builder team_id(Long value) {
            team_id = value;
            return this;
        }

        public Builder chat_id(Long value) {
            chat_id = value;
            return this;
        }

        public Builder chat_type(Integer value) {
            chat_type = value;
            return this;
        }

        public Builder is_hidden(Boolean value) {
            is_hidden = value;
            return this;
        }

        public Builder chat(ChatInfo value) {
            chat = value;
            return this;
        }

        @Override
        public Item build() {
            return new Item(this);
        }
    }
}
