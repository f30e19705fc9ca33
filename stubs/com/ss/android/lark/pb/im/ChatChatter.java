// Stand-in for the client core's protocol message (com.ss.android.lark.pb.im), which no
// registry serves: a member of a chat.
package com.ss.android.lark.pb.im;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class ChatChatter extends Message<ChatChatter, ChatChatter.Builder> {
    public static final ProtoAdapter<ChatChatter> ADAPTER = ProtoAdapter.newMessageAdapter(ChatChatter.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;

    ChatChatter(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        id = builder.id;
        name = builder.name;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.name = name;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ChatChatter, Builder> {
        public String id;
        public String name;

        public Builder id(String value) {
            id = value;
            return this;
        }

        public Builder name(String value) {
            name = value;
            return this;
        }

        @Override
        public ChatChatter build() {
            return new ChatChatter(this);
        }
    }
}
