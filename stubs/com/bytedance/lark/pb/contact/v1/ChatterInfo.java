// Stand-in for the client core's protocol message (com.bytedance.lark.pb.contact.v1), which no
// registry serves: one user or bot, with the chats it is a member of.
package com.bytedance.lark.pb.contact.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class ChatterInfo extends Message<ChatterInfo, ChatterInfo.Builder> {
    public static final ProtoAdapter<ChatterInfo> ADAPTER = ProtoAdapter.newMessageAdapter(ChatterInfo.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String en_name;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> chat_ids;

    ChatterInfo(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        id = builder.id;
        name = builder.name;
        en_name = builder.en_name;
        chat_ids = Internal.immutableCopyOf("chat_ids", builder.chat_ids);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.name = name;
        builder.en_name = en_name;
        builder.chat_ids = Internal.copyOf("chat_ids", chat_ids);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ChatterInfo, Builder> {
        public String id;
        public String name;
        public String en_name;
        public List<String> chat_ids = Internal.newMutableList();

        public Builder id(String value) {
            id = value;
            return this;
        }

        public Builder name(String value) {
            name = value;
            return this;
        }

        public Builder en_name(String value) {
            en_name = value;
            return this;
        }

        public Builder chat_ids(List<String> value) {
            chat_ids = Internal.copyOf("chat_ids", value);
            return this;
        }

        @Override
        public ChatterInfo build() {
            return new ChatterInfo(this);
        }
    }
}
