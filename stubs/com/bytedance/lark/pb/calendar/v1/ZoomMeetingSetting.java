// Stand-in for the client core's protocol message (com.bytedance.lark.pb.calendar.v1), which no
// registry serves: the settings of an event's Zoom meeting.
package com.bytedance.lark.pb.calendar.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class ZoomMeetingSetting extends Message<ZoomMeetingSetting, ZoomMeetingSetting.Builder> {
    public static final ProtoAdapter<ZoomMeetingSetting> ADAPTER = ProtoAdapter.newMessageAdapter(ZoomMeetingSetting.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long meeting_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String pass_code;

    ZoomMeetingSetting(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        meeting_id = builder.meeting_id;
        pass_code = builder.pass_code;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.meeting_id = meeting_id;
        builder.pass_code = pass_code;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ZoomMeetingSetting, Builder> {
        public Long meeting_id;
        public String pass_code;

        public Builder meeting_id(Long value) {
            meeting_id = value;
            return this;
        }

        public Builder pass_code(String value) {
            pass_code = value;
            return this;
        }

        @Override
        public ZoomMeetingSetting build() {
            return new ZoomMeetingSetting(this);
        }
    }
}
