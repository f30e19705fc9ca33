// Stand-in for the client core's protocol message (com.bytedance.lark.pb.security.v1), which no
// registry serves: the answer to a declaration.
package com.bytedance.lark.pb.security.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

public final class DeviceApplyResponse extends Message<DeviceApplyResponse, DeviceApplyResponse.Builder> {
    public static final ProtoAdapter<DeviceApplyResponse> ADAPTER = ProtoAdapter.newMessageAdapter(DeviceApplyResponse.class);

    DeviceApplyResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<DeviceApplyResponse, Builder> {

        @Override
        public DeviceApplyResponse build() {
            return new DeviceApplyResponse(this);
        }
    }
}
