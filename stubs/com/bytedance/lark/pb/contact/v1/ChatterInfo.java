// Stand-in for the client core's protocol message (com.bytedance.lark.pb.contact.v1), which no
// registry serves: one user or bot of the client's directory.
package com.bytedance.lark.pb.contact.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class ChatterInfo extends Message<ChatterInfo, ChatterInfo.Builder> {
    public static final ProtoAdapter<ChatterInfo> ADAPTER = ProtoAdapter.newMessageAdapter(ChatterInfo.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String en_name;

    ChatterInfo(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        id = builder.id;
        name = builder.name;
        en_name = builder.en_name;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.name = name;
        builder.en_name = en_name;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ChatterInfo, Builder> {
        public String id;
        public String name;
        public String en_name;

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

        @Override
        public ChatterInfo build() {
            return new ChatterInfo(this);
        }
    }
}
