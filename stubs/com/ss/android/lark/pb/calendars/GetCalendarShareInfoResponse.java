// Stand-in for the client core's protocol message (com.ss.android.lark.pb.calendars), which no
// registry serves: a calendar's share info (its link, and the users it was shared to).
package com.ss.android.lark.pb.calendars;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class GetCalendarShareInfoResponse extends Message<GetCalendarShareInfoResponse, GetCalendarShareInfoResponse.Builder> {
    public static final ProtoAdapter<GetCalendarShareInfoResponse> ADAPTER = ProtoAdapter.newMessageAdapter(GetCalendarShareInfoResponse.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String calendar_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String share_url;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> shared_chatter_ids;

    GetCalendarShareInfoResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        calendar_id = builder.calendar_id;
        share_url = builder.share_url;
        shared_chatter_ids = Internal.immutableCopyOf("shared_chatter_ids", builder.shared_chatter_ids);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.calendar_id = calendar_id;
        builder.share_url = share_url;
        builder.shared_chatter_ids = Internal.copyOf("shared_chatter_ids", shared_chatter_ids);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetCalendarShareInfoResponse, Builder> {
        public String calendar_id;
        public String share_url;
        public List<String> shared_chatter_ids = Internal.newMutableList();

        public Builder calendar_id(String value) {
            calendar_id = value;
            return this;
        }

        public Builder share_url(String value) {
            share_url = value;
            return this;
        }

        public Builder shared_chatter_ids(List<String> value) {
            shared_chatter_ids = Internal.copyOf("shared_chatter_ids", value);
            return this;
        }

        @Override
        public GetCalendarShareInfoResponse build() {
            return new GetCalendarShareInfoResponse(this);
        }
    }
}
