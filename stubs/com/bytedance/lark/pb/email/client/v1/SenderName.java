// Stand-in for the client core's protocol message (com.bytedance.lark.pb.email.client.v1), which no registry serves:
// a name the user sends under, for one of the account's addresses.
package com.bytedance.lark.pb.email.client.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class SenderName extends Message<SenderName, SenderName.Builder> {
    public static final ProtoAdapter<SenderName> ADAPTER = ProtoAdapter.newMessageAdapter(SenderName.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String address;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;

    SenderName(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        address = builder.address;
        name = builder.name;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.address = address;
        builder.name = name;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SenderName, Builder> {
        public String address;
        public String name;

        public Builder address(String value) {
            address = value;
            return this;
        }

        public Builder name(String value) {
            name = value;
            return this;
        }

        @Override
        public SenderName build() {
            return new SenderName(this);
        }
    }
}
