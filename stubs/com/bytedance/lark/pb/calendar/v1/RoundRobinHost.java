// Stand-in for the client core's protocol message (com.bytedance.lark.pb.calendar.v1), which no
// registry serves: one person who may host a round-robin scheduling appointment.
package com.bytedance.lark.pb.calendar.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class RoundRobinHost extends Message<RoundRobinHost, RoundRobinHost.Builder> {
    public static final ProtoAdapter<RoundRobinHost> ADAPTER = ProtoAdapter.newMessageAdapter(RoundRobinHost.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;

    RoundRobinHost(Builder builder) {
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

    public static final class Builder extends Message.Builder<RoundRobinHost, Builder> {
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
        public RoundRobinHost build() {
            return new RoundRobinHost(this);
        }
    }
}
