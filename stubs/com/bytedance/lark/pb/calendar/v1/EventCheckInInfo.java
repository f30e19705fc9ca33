// Stand-in for the client core's protocol message (com.bytedance.lark.pb.calendar.v1), which no
// registry serves: an event's check-in (its link and how many of its attendees checked in).
package com.bytedance.lark.pb.calendar.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class EventCheckInInfo extends Message<EventCheckInInfo, EventCheckInInfo.Builder> {
    public static final ProtoAdapter<EventCheckInInfo> ADAPTER = ProtoAdapter.newMessageAdapter(EventCheckInInfo.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String key;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String check_in_url;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer checked_in_count;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer attendee_count;

    EventCheckInInfo(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        key = builder.key;
        check_in_url = builder.check_in_url;
        checked_in_count = builder.checked_in_count;
        attendee_count = builder.attendee_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.key = key;
        builder.check_in_url = check_in_url;
        builder.checked_in_count = checked_in_count;
        builder.attendee_count = attendee_count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<EventCheckInInfo, Builder> {
        public String key;
        public String check_in_url;
        public Integer checked_in_count;
        public Integer attendee_count;

        public Builder key(String value) {
            key = value;
            return this;
        }

        public Builder check_in_url(String value) {
            check_in_url = value;
            return this;
        }

        public Builder checked_in_count(Integer value) {
            checked_in_count = value;
            return this;
        }

        public Builder attendee_count(Integer value) {
            attendee_count = value;
            return this;
        }

        @Override
        public EventCheckInInfo build() {
            return new EventCheckInInfo(this);
        }
    }
}
