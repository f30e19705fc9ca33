// Stand-in for the client core's protocol message (com.bytedance.lark.pb.security.v1), which no
// registry serves: whether the tenant lets devices be declared.
package com.bytedance.lark.pb.security.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class GetDeviceApplySwitchResponse extends Message<GetDeviceApplySwitchResponse, GetDeviceApplySwitchResponse.Builder> {
    public static final ProtoAdapter<GetDeviceApplySwitchResponse> ADAPTER = ProtoAdapter.newMessageAdapter(GetDeviceApplySwitchResponse.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_open;

    GetDeviceApplySwitchResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        is_open = builder.is_open;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.is_open = is_open;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetDeviceApplySwitchResponse, Builder> {
        public Boolean is_open;

        public Builder is_open(Boolean value) {
            is_open = value;
            return this;
        }

        @Override
        public GetDeviceApplySwitchResponse build() {
            return new GetDeviceApplySwitchResponse(this);
        }
    }
}
