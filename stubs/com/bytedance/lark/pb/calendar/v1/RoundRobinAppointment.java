// Stand-in for the client core's protocol message (com.bytedance.lark.pb.calendar.v1), which no
// registry serves: a round-robin appointment's host and the people who may host it instead.
package com.bytedance.lark.pb.calendar.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class RoundRobinAppointment extends Message<RoundRobinAppointment, RoundRobinAppointment.Builder> {
    public static final ProtoAdapter<RoundRobinAppointment> ADAPTER = ProtoAdapter.newMessageAdapter(RoundRobinAppointment.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String appointment_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String host_id;

    @WireField(tag = 3, adapter = "com.bytedance.lark.pb.calendar.v1.RoundRobinHost#ADAPTER", label = WireField.Label.REPEATED)
    public final List<RoundRobinHost> candidates;

    RoundRobinAppointment(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        appointment_id = builder.appointment_id;
        host_id = builder.host_id;
        candidates = Internal.immutableCopyOf("candidates", builder.candidates);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.appointment_id = appointment_id;
        builder.host_id = host_id;
        builder.candidates = Internal.copyOf("candidates", candidates);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<RoundRobinAppointment, Builder> {
        public String appointment_id;
        public String host_id;
        public List<RoundRobinHost> candidates = Internal.newMutableList();

        public Builder appointment_id(String value) {
            appointment_id = value;
            return this;
        }

        public Builder host_id(String value) {
            host_id = value;
            return this;
        }

        public Builder candidates(List<RoundRobinHost> value) {
            candidates = Internal.copyOf("candidates", value);
            return this;
        }

        @Override
        public RoundRobinAppointment build() {
            return new RoundRobinAppointment(this);
        }
    }
}
