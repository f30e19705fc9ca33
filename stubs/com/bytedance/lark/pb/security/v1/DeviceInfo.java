// Stand-in for the client core's protocol message (com.bytedance.lark.pb.security.v1), which no
// registry serves: this device as the management server knows it.
package com.bytedance.lark.pb.security.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;

public final class DeviceInfo extends Message<DeviceInfo, DeviceInfo.Builder> {
    public static final ProtoAdapter<DeviceInfo> ADAPTER = ProtoAdapter.newMessageAdapter(DeviceInfo.class);

    /** Who the device belongs to. */
    public enum Ownership implements WireEnum {
        UNKNOWN(0), PERSONAL(1), COMPANY(2);

        public static final ProtoAdapter<Ownership> ADAPTER = ProtoAdapter.newEnumAdapter(Ownership.class);

        private final int value;

        Ownership(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        /** Null for a number no ownership has. */
        public static Ownership fromValue(int value) {
            for (Ownership ownership : values()) {
                if (ownership.value == value) {
                    return ownership;
                }
            }
            return null;
        }
    }

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String device_name;

    @WireField(tag = 2, adapter = "com.bytedance.lark.pb.security.v1.DeviceInfo$Ownership#ADAPTER")
    public final Ownership ownership;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer apply_status;

    DeviceInfo(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        device_name = builder.device_name;
        ownership = builder.ownership;
        apply_status = builder.apply_status;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.device_name = device_name;
        builder.ownership = ownership;
        builder.apply_status = apply_status;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<DeviceInfo, Builder> {
        public String device_name;
        public Ownership ownership;
        public Integer apply_status;

        public Builder device_name(String value) {
            device_name = value;
            return this;
        }

        public Builder ownership(Ownership value) {
            ownership = value;
            return this;
        }

        public Builder apply_status(Integer value) {
            apply_status = value;
            return this;
        }

        @Override
        public DeviceInfo build() {
            return new DeviceInfo(this);
        }
    }
}
