// Stand-in for the client core's protocol message (com.ss.android.lark.pb.im), which no
// registry serves: the members of a chat (asked for with GET_CHAT_CHATTERS, kept with PUT_CHAT_CHATTERS).
package com.ss.android.lark.pb.im;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class ChatChattersResponse extends Message<ChatChattersResponse, ChatChattersResponse.Builder> {
    public static final ProtoAdapter<ChatChattersResponse> ADAPTER = ProtoAdapter.newMessageAdapter(ChatChattersResponse.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String chat_id;

    @WireField(tag = 2, adapter = "com.ss.android.lark.pb.im.ChatChatter#ADAPTER", label = WireField.Label.REPEATED)
    public final List<ChatChatter> chatters;

    ChatChattersResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        chat_id = builder.chat_id;
        chatters = Internal.immutableCopyOf("chatters", builder.chatters);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.chat_id = chat_id;
        builder.chatters = Internal.copyOf("chatters", chatters);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ChatChattersResponse, Builder> {
        public String chat_id;
        public List<ChatChatter> chatters = Internal.newMutableList();

        public Builder chat_id(String value) {
            chat_id = value;
            return this;
        }

        public Builder chatters(List<ChatChatter> value) {
            chatters = Internal.copyOf("chatters", value);
            return this;
        }

        @Override
        public ChatChattersResponse build() {
            return new ChatChattersResponse(this);
        }
    }
}
