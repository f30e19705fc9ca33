// Stand-in for the client core's protocol message (com.ss.android.lark.pb.im), which no
// registry serves: a reply sent from a message notification.
package com.ss.android.lark.pb.im;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class QuickReplyRequest extends Message<QuickReplyRequest, QuickReplyRequest.Builder> {
    public static final ProtoAdapter<QuickReplyRequest> ADAPTER = ProtoAdapter.newMessageAdapter(QuickReplyRequest.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String chat_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String reply_to_message_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String content;

    QuickReplyRequest(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        chat_id = builder.chat_id;
        reply_to_message_id = builder.reply_to_message_id;
        content = builder.content;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.chat_id = chat_id;
        builder.reply_to_message_id = reply_to_message_id;
        builder.content = content;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<QuickReplyRequest, Builder> {
        public String chat_id;
        public String reply_to_message_id;
        public String content;

        public Builder chat_id(String value) {
            chat_id = value;
            return this;
        }

        public Builder reply_to_message_id(String value) {
            reply_to_message_id = value;
            return this;
        }

        public Builder content(String value) {
            content = value;
            return this;
        }

        @Override
        public QuickReplyRequest build() {
            return new QuickReplyRequest(this);
        }
    }
}
