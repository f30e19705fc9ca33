// Stand-in for the client core's protocol message (com.bytedance.lark.pb.security.v1), which no
// registry serves: this device's declaration page: the device and what was declared for it.
package com.bytedance.lark.pb.security.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class GetDeviceApplyInfoResponse extends Message<GetDeviceApplyInfoResponse, GetDeviceApplyInfoResponse.Builder> {
    public static final ProtoAdapter<GetDeviceApplyInfoResponse> ADAPTER = ProtoAdapter.newMessageAdapter(GetDeviceApplyInfoResponse.class);

    @WireField(tag = 1, adapter = "com.bytedance.lark.pb.security.v1.DeviceInfo#ADAPTER")
    public final DeviceInfo device_info;

    GetDeviceApplyInfoResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        device_info = builder.device_info;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.device_info = device_info;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetDeviceApplyInfoResponse, Builder> {
        public DeviceInfo device_info;

        public Builder device_info(DeviceInfo value) {
            device_info = value;
            return this;
        }

        @Override
        public GetDeviceApplyInfoResponse build() {
            return new GetDeviceApplyInfoResponse(this);
        }
    }
}
