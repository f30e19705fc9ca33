// Stand-in for the client core's protocol message (com.bytedance.lark.pb.email.client.v1), which no registry serves:
// a mail account's settings: where attachments show, and its offline cache.
package com.bytedance.lark.pb.email.client.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.WireEnum;

public final class Setting extends Message<Setting, Setting.Builder> {
    public static final ProtoAdapter<Setting> ADAPTER = ProtoAdapter.newMessageAdapter(Setting.class);

    public static enum AttachmentLocation implements WireEnum {
        TOP(1), BOTTOM(2);

        public static final ProtoAdapter<AttachmentLocation> ADAPTER = ProtoAdapter.newEnumAdapter(AttachmentLocation.class);

        private final int value;

        AttachmentLocation(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        /** Null for a number no constant has. */
        public static AttachmentLocation fromValue(int value) {
            for (AttachmentLocation item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    @WireField(tag = 1, adapter = "com.bytedance.lark.pb.email.client.v1.Setting$AttachmentLocation#ADAPTER")
    public final Setting.AttachmentLocation attachment_location;
    @WireField(tag = 2, adapter = "com.bytedance.lark.pb.email.client.v1.MailPreloadTimeStamp#ADAPTER")
    public final MailPreloadTimeStamp preload_time_stamp;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean preload_use_cellular;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean display_priority;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean preload_priority;

    Setting(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        attachment_location = builder.attachment_location;
        preload_time_stamp = builder.preload_time_stamp;
        preload_use_cellular = builder.preload_use_cellular;
        display_priority = builder.display_priority;
        preload_priority = builder.preload_priority;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.attachment_location = attachment_location;
        builder.preload_time_stamp = preload_time_stamp;
        builder.preload_use_cellular = preload_use_cellular;
        builder.display_priority = display_priority;
        builder.preload_priority = preload_priority;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<Setting, Builder> {
        public Setting.AttachmentLocation attachment_location;
        public MailPreloadTimeStamp preload_time_stamp;
        public Boolean preload_use_cellular;
        public Boolean display_priority;
        public Boolean preload_priority;

        public Builder attachment_location(Setting.AttachmentLocation value) {
            attachment_location = value;
            return this;
        }

        public Builder preload_time_stamp(MailPreloadTimeStamp value) {
            preload_time_stamp = value;
            return this;
        }

        public Builder preload_use_cellular(Boolean value) {
            preload_use_cellular = value;
            return this;
        }

        public Builder display_priority(Boolean value) {
            display_priority = value;
            return this;
        }

        public Builder preload_priority(Boolean value) {
            preload_priority = value;
            return this;
        }

        @Override
        public Setting build() {
            return new Setting(this);
        }
    }
}
