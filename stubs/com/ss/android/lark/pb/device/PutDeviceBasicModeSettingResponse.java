// Stand-in for the client core's protocol message (com.ss.android.lark.pb.device), which no
// registry serves: the answer to a basic-mode change. It has no fields.
package com.ss.android.lark.pb.device;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

public final class PutDeviceBasicModeSettingResponse extends Message<PutDeviceBasicModeSettingResponse, PutDeviceBasicModeSettingResponse.Builder> {
    public static final ProtoAdapter<PutDeviceBasicModeSettingResponse> ADAPTER = ProtoAdapter.newMessageAdapter(PutDeviceBasicModeSettingResponse.class);

    PutDeviceBasicModeSettingResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PutDeviceBasicModeSettingResponse, Builder> {
        @Override
        public PutDeviceBasicModeSettingResponse build() {
            return new PutDeviceBasicModeSettingResponse(this);
        }
    }
}
