// Stand-in for the client core's protocol message (com.bytedance.lark.pb.security.v1), which no
// registry serves: asks whether the tenant lets devices be declared.
package com.bytedance.lark.pb.security.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

public final class GetDeviceApplySwitchRequest extends Message<GetDeviceApplySwitchRequest, GetDeviceApplySwitchRequest.Builder> {
    public static final ProtoAdapter<GetDeviceApplySwitchRequest> ADAPTER = ProtoAdapter.newMessageAdapter(GetDeviceApplySwitchRequest.class);

    GetDeviceApplySwitchRequest(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetDeviceApplySwitchRequest, Builder> {

        @Override
        public GetDeviceApplySwitchRequest build() {
            return new GetDeviceApplySwitchRequest(this);
        }
    }
}
