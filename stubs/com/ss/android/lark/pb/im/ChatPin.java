// Stand-in for the client core's protocol message (com.ss.android.lark.pb.im), which no
// registry serves: one item pinned to the top of a chat (a message or a link).
package com.ss.android.lark.pb.im;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class ChatPin extends Message<ChatPin, ChatPin.Builder> {
    public static final ProtoAdapter<ChatPin> ADAPTER = ProtoAdapter.newMessageAdapter(ChatPin.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String title;

    /** The link of a URL pin; empty for a message pin. */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String url;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_doc;

    ChatPin(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        id = builder.id;
        title = builder.title;
        url = builder.url;
        is_doc = builder.is_doc;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.title = title;
        builder.url = url;
        builder.is_doc = is_doc;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ChatPin, Builder> {
        public Long id;
        public String title;
        public String url;
        public Boolean is_doc;

        public Builder id(Long value) {
            id = value;
            return this;
        }

        public Builder title(String value) {
            title = value;
            return this;
        }

        public Builder url(String value) {
            url = value;
            return this;
        }

        public Builder is_doc(Boolean value) {
            is_doc = value;
            return this;
        }

        @Override
        public ChatPin build() {
            return new ChatPin(this);
        }
    }
}
