// Stand-in for the client core's protocol message (com.ss.android.lark.pb.im), which no
// registry serves: the pins of a chat (asked for with GET_CHAT_PINS, kept with PUT_CHAT_PINS).
package com.ss.android.lark.pb.im;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class ChatPinsResponse extends Message<ChatPinsResponse, ChatPinsResponse.Builder> {
    public static final ProtoAdapter<ChatPinsResponse> ADAPTER = ProtoAdapter.newMessageAdapter(ChatPinsResponse.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String chat_id;

    @WireField(tag = 2, adapter = "com.ss.android.lark.pb.im.ChatPin#ADAPTER", label = WireField.Label.REPEATED)
    public final List<ChatPin> pins;

    ChatPinsResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        chat_id = builder.chat_id;
        pins = Internal.immutableCopyOf("pins", builder.pins);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.chat_id = chat_id;
        builder.pins = Internal.copyOf("pins", pins);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ChatPinsResponse, Builder> {
        public String chat_id;
        public List<ChatPin> pins = Internal.newMutableList();

        public Builder chat_id(String value) {
            chat_id = value;
            return this;
        }

        public Builder pins(List<ChatPin> value) {
            pins = Internal.copyOf("pins", value);
            return this;
        }

        @Override
        public ChatPinsResponse build() {
            return new ChatPinsResponse(this);
        }
    }
}
