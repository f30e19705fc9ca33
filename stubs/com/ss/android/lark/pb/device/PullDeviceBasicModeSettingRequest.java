// Stand-in for the client core's protocol message (com.ss.android.lark.pb.device), which no
// registry serves: asks for the device's basic-mode setting. It has no fields.
package com.ss.android.lark.pb.device;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

public final class PullDeviceBasicModeSettingRequest extends Message<PullDeviceBasicModeSettingRequest, PullDeviceBasicModeSettingRequest.Builder> {
    public static final ProtoAdapter<PullDeviceBasicModeSettingRequest> ADAPTER = ProtoAdapter.newMessageAdapter(PullDeviceBasicModeSettingRequest.class);

    PullDeviceBasicModeSettingRequest(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PullDeviceBasicModeSettingRequest, Builder> {
        @Override
        public PullDeviceBasicModeSettingRequest build() {
            return new PullDeviceBasicModeSettingRequest(this);
        }
    }
}
