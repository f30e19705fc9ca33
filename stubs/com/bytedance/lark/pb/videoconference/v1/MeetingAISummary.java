// Stand-in for the client core's protocol message (com.bytedance.lark.pb.videoconference.v1),
// which no registry serves: the AI summary of a meeting so far (GET_VC_AI_SUMMARY), as JSON:
// the meeting, the text and its version.
package com.bytedance.lark.pb.videoconference.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class MeetingAISummary extends Message<MeetingAISummary, MeetingAISummary.Builder> {
    public static final ProtoAdapter<MeetingAISummary> ADAPTER = ProtoAdapter.newMessageAdapter(MeetingAISummary.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String summary_json;

    MeetingAISummary(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        summary_json = builder.summary_json;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.summary_json = summary_json;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MeetingAISummary, Builder> {
        public String summary_json;

        public Builder summary_json(String value) {
            summary_json = value;
            return this;
        }

        @Override
        public MeetingAISummary build() {
            return new MeetingAISummary(this);
        }
    }
}
