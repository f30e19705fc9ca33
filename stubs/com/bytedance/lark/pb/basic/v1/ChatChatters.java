// Stand-in for the client core's protocol message (com.bytedance.lark.pb.basic.v1), which no registry serves: the members of one chat, by user id.
package com.bytedance.lark.pb.basic.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.Map;

public final class ChatChatters extends Message<ChatChatters, ChatChatters.Builder> {
    public static final ProtoAdapter<ChatChatters> ADAPTER = ProtoAdapter.newMessageAdapter(ChatChatters.class);

    @WireField(tag = 1, keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.bytedance.lark.pb.basic.v1.Chatter#ADAPTER")
    public final Map<String, Chatter> chatters;

    ChatChatters(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        chatters = Internal.immutableCopyOf("chatters", builder.chatters);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.chatters = Internal.copyOf("chatters", chatters);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ChatChatters, Builder> {
        public Map<String, Chatter> chatters = Internal.newMutableMap();

        public Builder chatters(Map<String, Chatter> value) {
            chatters = Internal.copyOf("chatters", value);
            return this;
        }

        @Override
        public ChatChatters build() {
            return new ChatChatters(this);
        }
    }
}
