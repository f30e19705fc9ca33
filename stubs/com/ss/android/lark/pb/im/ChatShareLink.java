// Stand-in for the client core's protocol message (com.ss.android.lark.pb.im), which no
// registry serves: a group's share link and the time it stops working (asked for with
// GET_CHAT_SHARE_LINK, kept with PUT_CHAT_SHARE_LINK, pushed with PUSH_CHAT_SHARE_LINK).
package com.ss.android.lark.pb.im;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class ChatShareLink extends Message<ChatShareLink, ChatShareLink.Builder> {
    public static final ProtoAdapter<ChatShareLink> ADAPTER = ProtoAdapter.newMessageAdapter(ChatShareLink.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String chat_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String url;

    /** Seconds since the epoch; 0 for a link that never expires. */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long expire_time;

    ChatShareLink(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        chat_id = builder.chat_id;
        url = builder.url;
        expire_time = builder.expire_time;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.chat_id = chat_id;
        builder.url = url;
        builder.expire_time = expire_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ChatShareLink, Builder> {
        public String chat_id;
        public String url;
        public Long expire_time;

        public Builder chat_id(String value) {
            chat_id = value;
            return this;
        }

        public Builder url(String value) {
            url = value;
            return this;
        }

        public Builder expire_time(Long value) {
            expire_time = value;
            return this;
        }

        @Override
        public ChatShareLink build() {
            return new ChatShareLink(this);
        }
    }
}
