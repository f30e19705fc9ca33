// Stand-in for the client core's protocol message (com.bytedance.lark.pb.security.v1), which no
// registry serves: declares who this device belongs to, and why access is asked.
package com.bytedance.lark.pb.security.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class DeviceApplyRequest extends Message<DeviceApplyRequest, DeviceApplyRequest.Builder> {
    public static final ProtoAdapter<DeviceApplyRequest> ADAPTER = ProtoAdapter.newMessageAdapter(DeviceApplyRequest.class);

    @WireField(tag = 2, adapter = "com.bytedance.lark.pb.security.v1.DeviceInfo$Ownership#ADAPTER")
    public final DeviceInfo.Ownership ownership;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String reason;

    DeviceApplyRequest(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        ownership = builder.ownership;
        reason = builder.reason;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ownership = ownership;
        builder.reason = reason;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<DeviceApplyRequest, Builder> {
        public DeviceInfo.Ownership ownership;
        public String reason;

        public Builder ownership(DeviceInfo.Ownership value) {
            ownership = value;
            return this;
        }

        public Builder reason(String value) {
            reason = value;
            return this;
        }

        @Override
        public DeviceApplyRequest build() {
            return new DeviceApplyRequest(this);
        }
    }
}
