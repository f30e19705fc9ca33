// Stand-in for the client core's protocol message (com.bytedance.lark.pb.im.v1), which no registry serves: one user who sent a folded (stacked) message again, and how often.
package com.bytedance.lark.pb.im.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class MessageFoldFollow extends Message<MessageFoldFollow, MessageFoldFollow.Builder> {
    public static final ProtoAdapter<MessageFoldFollow> ADAPTER = ProtoAdapter.newMessageAdapter(MessageFoldFollow.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String user_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String avatar_key;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer count;

    MessageFoldFollow(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        user_id = builder.user_id;
        name = builder.name;
        avatar_key = builder.avatar_key;
        count = builder.count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.user_id = user_id;
        builder.name = name;
        builder.avatar_key = avatar_key;
        builder.count = count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MessageFoldFollow, Builder> {
        public String user_id;
        public String name;
        public String avatar_key;
        public Integer count;

        public Builder user_id(String value) {
            user_id = value;
            return this;
        }

        public Builder name(String value) {
            name = value;
            return this;
        }

        public Builder avatar_key(String value) {
            avatar_key = value;
            return this;
        }

        public Builder count(Integer value) {
            count = value;
            return this;
        }

        @Override
        public MessageFoldFollow build() {
            return new MessageFoldFollow(this);
        }
    }
}
