// Stand-in for the client core's protocol message (com.bytedance.lark.pb.email.client.v1), which no registry serves:
// one mail of a thread: who sent it, when, and its text.
package com.bytedance.lark.pb.email.client.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class MailMessageInfo extends Message<MailMessageInfo, MailMessageInfo.Builder> {
    public static final ProtoAdapter<MailMessageInfo> ADAPTER = ProtoAdapter.newMessageAdapter(MailMessageInfo.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String message_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String from;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String body;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long send_time;

    MailMessageInfo(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        message_id = builder.message_id;
        from = builder.from;
        body = builder.body;
        send_time = builder.send_time;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.message_id = message_id;
        builder.from = from;
        builder.body = body;
        builder.send_time = send_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MailMessageInfo, Builder> {
        public String message_id;
        public String from;
        public String body;
        public Long send_time;

        public Builder message_id(String value) {
            message_id = value;
            return this;
        }

        public Builder from(String value) {
            from = value;
            return this;
        }

        public Builder body(String value) {
            body = value;
            return this;
        }

        public Builder send_time(Long value) {
            send_time = value;
            return this;
        }

        @Override
        public MailMessageInfo build() {
            return new MailMessageInfo(this);
        }
    }
}
