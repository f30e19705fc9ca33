// Stand-in for the client core's protocol message (com.ss.android.lark.pb.device), which no
// registry serves: turns the device's basic mode on or off. Tag 1 is the tag the pull answer
// reads back.
package com.ss.android.lark.pb.device;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class PutDeviceBasicModeSettingRequest extends Message<PutDeviceBasicModeSettingRequest, PutDeviceBasicModeSettingRequest.Builder> {
    public static final ProtoAdapter<PutDeviceBasicModeSettingRequest> ADAPTER = ProtoAdapter.newMessageAdapter(PutDeviceBasicModeSettingRequest.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean basicModeStatus;

    PutDeviceBasicModeSettingRequest(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        basicModeStatus = builder.basicModeStatus;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.basicModeStatus = basicModeStatus;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PutDeviceBasicModeSettingRequest, Builder> {
        public Boolean basicModeStatus;

        public Builder basicModeStatus(Boolean basicModeStatus) {
            this.basicModeStatus = basicModeStatus;
            return this;
        }

        @Override
        public PutDeviceBasicModeSettingRequest build() {
            return new PutDeviceBasicModeSettingRequest(this);
        }
    }
}
