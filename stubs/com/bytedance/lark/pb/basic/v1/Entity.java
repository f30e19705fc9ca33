// Stand-in for the client core's protocol message (com.bytedance.lark.pb.basic.v1), which no registry serves: the users an answer names: per chat (chat id to its members) and in general.
package com.bytedance.lark.pb.basic.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.Map;

public final class Entity extends Message<Entity, Entity.Builder> {
    public static final ProtoAdapter<Entity> ADAPTER = ProtoAdapter.newMessageAdapter(Entity.class);

    @WireField(tag = 1, keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.bytedance.lark.pb.basic.v1.ChatChatters#ADAPTER")
    public final Map<String, ChatChatters> chat_chatters;
    @WireField(tag = 2, keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.bytedance.lark.pb.basic.v1.Chatter#ADAPTER")
    public final Map<String, Chatter> chatters;

    Entity(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        chat_chatters = Internal.immutableCopyOf("chat_chatters", builder.chat_chatters);
        chatters = Internal.immutableCopyOf("chatters", builder.chatters);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.chat_chatters = Internal.copyOf("chat_chatters", chat_chatters);
        builder.chatters = Internal.copyOf("chatters", chatters);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<Entity, Builder> {
        public Map<String, ChatChatters> chat_chatters = Internal.newMutableMap();
        public Map<String, Chatter> chatters = Internal.newMutableMap();

        public Builder chat_chatters(Map<String, ChatChatters> value) {
            chat_chatters = Internal.copyOf("chat_chatters", value);
            return this;
        }

        public Builder chatters(Map<String, Chatter> value) {
            chatters = Internal.copyOf("chatters", value);
            return this;
        }

        @Override
        public Entity build() {
            return new Entity(this);
        }
    }
}
