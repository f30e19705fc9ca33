// Stand-in for the client core's protocol message (com.ss.android.lark.pb.im), which no
// registry serves: messages asked for by id (MGET_MESSAGES), or kept for a chat (PUT_MESSAGES).
package com.ss.android.lark.pb.im;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class MessagesResponse extends Message<MessagesResponse, MessagesResponse.Builder> {
    public static final ProtoAdapter<MessagesResponse> ADAPTER = ProtoAdapter.newMessageAdapter(MessagesResponse.class);

    @WireField(tag = 1, adapter = "com.ss.android.lark.pb.im.MessageEntity#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MessageEntity> messages;

    MessagesResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        messages = Internal.immutableCopyOf("messages", builder.messages);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.messages = Internal.copyOf("messages", messages);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MessagesResponse, Builder> {
        public List<MessageEntity> messages = Internal.newMutableList();

        public Builder messages(List<MessageEntity> value) {
            messages = Internal.copyOf("messages", value);
            return this;
        }

        @Override
        public MessagesResponse build() {
            return new MessagesResponse(this);
        }
    }
}
