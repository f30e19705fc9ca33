// Stand-in for the client core's protocol message (com.ss.android.lark.pb.device), which no
// registry serves: whether the device is in basic mode; null when none was set. Tag 1 is the tag the put request
// writes.
package com.ss.android.lark.pb.device;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class PullDeviceBasicModeSettingResponse extends Message<PullDeviceBasicModeSettingResponse, PullDeviceBasicModeSettingResponse.Builder> {
    public static final ProtoAdapter<PullDeviceBasicModeSettingResponse> ADAPTER = ProtoAdapter.newMessageAdapter(PullDeviceBasicModeSettingResponse.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean mbasic_mode_status;

    PullDeviceBasicModeSettingResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        mbasic_mode_status = builder.mbasic_mode_status;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.mbasic_mode_status = mbasic_mode_status;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PullDeviceBasicModeSettingResponse, Builder> {
        public Boolean mbasic_mode_status;

        public Builder mbasic_mode_status(Boolean mbasic_mode_status) {
            this.mbasic_mode_status = mbasic_mode_status;
            return this;
        }

        @Override
        public PullDeviceBasicModeSettingResponse build() {
            return new PullDeviceBasicModeSettingResponse(this);
        }
    }
}
