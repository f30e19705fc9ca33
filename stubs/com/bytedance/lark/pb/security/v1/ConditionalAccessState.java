// Stand-in for the client core's protocol message (com.bytedance.lark.pb.security.v1), which no
// registry serves: what the conditional-access policy decides for this device now (whether access
// is allowed, whether the device passes authentication).
package com.bytedance.lark.pb.security.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class ConditionalAccessState extends Message<ConditionalAccessState, ConditionalAccessState.Builder> {
    public static final ProtoAdapter<ConditionalAccessState> ADAPTER = ProtoAdapter.newMessageAdapter(ConditionalAccessState.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean access_allowed;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean device_authenticated;

    ConditionalAccessState(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        access_allowed = builder.access_allowed;
        device_authenticated = builder.device_authenticated;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.access_allowed = access_allowed;
        builder.device_authenticated = device_authenticated;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ConditionalAccessState, Builder> {
        public Boolean access_allowed;
        public Boolean device_authenticated;

        public Builder access_allowed(Boolean value) {
            access_allowed = value;
            return this;
        }

        public Builder device_authenticated(Boolean value) {
            device_authenticated = value;
            return this;
        }

        @Override
        public ConditionalAccessState build() {
            return new ConditionalAccessState(this);
        }
    }
}
