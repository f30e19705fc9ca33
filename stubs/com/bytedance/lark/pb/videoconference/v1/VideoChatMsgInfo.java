// Stand-in for the client core's protocol message (com.bytedance.lark.pb.videoconference.v1),
// which no registry serves: a message the meeting server pushes to the client (PUSH_VC_MSG_INFO),
// as JSON: its type, text and offer (CTA).
package com.bytedance.lark.pb.videoconference.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class VideoChatMsgInfo extends Message<VideoChatMsgInfo, VideoChatMsgInfo.Builder> {
    public static final ProtoAdapter<VideoChatMsgInfo> ADAPTER = ProtoAdapter.newMessageAdapter(VideoChatMsgInfo.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String msg_json;

    VideoChatMsgInfo(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        msg_json = builder.msg_json;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.msg_json = msg_json;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<VideoChatMsgInfo, Builder> {
        public String msg_json;

        public Builder msg_json(String value) {
            msg_json = value;
            return this;
        }

        @Override
        public VideoChatMsgInfo build() {
            return new VideoChatMsgInfo(this);
        }
    }
}
