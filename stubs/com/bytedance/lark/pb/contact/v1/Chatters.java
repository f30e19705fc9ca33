// Stand-in for the client core's protocol message (com.bytedance.lark.pb.contact.v1), which no
// registry serves: the users and bots the client knows (PUT_CHATTERS, GET_CHATTERS).
package com.bytedance.lark.pb.contact.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class Chatters extends Message<Chatters, Chatters.Builder> {
    public static final ProtoAdapter<Chatters> ADAPTER = ProtoAdapter.newMessageAdapter(Chatters.class);

    @WireField(tag = 1, adapter = "com.bytedance.lark.pb.contact.v1.ChatterInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<ChatterInfo> chatters;

    Chatters(Builder builder) {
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

    public static final class Builder extends Message.Builder<Chatters, Builder> {
        public List<ChatterInfo> chatters = Internal.newMutableList();

        public Builder chatters(List<ChatterInfo> value) {
            chatters = Internal.copyOf("chatters", value);
            return this;
        }

        @Override
        public Chatters build() {
            return new Chatters(this);
        }
    }
}
