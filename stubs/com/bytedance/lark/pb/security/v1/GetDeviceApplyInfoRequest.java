// Stand-in for the client core's protocol message (com.bytedance.lark.pb.security.v1), which no
// registry serves: asks for this device's declaration page.
package com.bytedance.lark.pb.security.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

public final class GetDeviceApplyInfoRequest extends Message<GetDeviceApplyInfoRequest, GetDeviceApplyInfoRequest.Builder> {
    public static final ProtoAdapter<GetDeviceApplyInfoRequest> ADAPTER = ProtoAdapter.newMessageAdapter(GetDeviceApplyInfoRequest.class);

    GetDeviceApplyInfoRequest(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetDeviceApplyInfoRequest, Builder> {

        @Override
        public GetDeviceApplyInfoRequest build() {
            return new GetDeviceApplyInfoRequest(this);
        }
    }
}
