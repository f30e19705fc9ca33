// Stand-in for the client core's protocol message (com.bytedance.lark.pb.moments.v1), which no registry serves: one post on Moments: its text and when it was made (milliseconds).
package com.bytedance.lark.pb.moments.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class MomentsPost extends Message<MomentsPost, MomentsPost.Builder> {
    public static final ProtoAdapter<MomentsPost> ADAPTER = ProtoAdapter.newMessageAdapter(MomentsPost.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String content;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long create_time;

    MomentsPost(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        id = builder.id;
        content = builder.content;
        create_time = builder.create_time;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.content = content;
        builder.create_time = create_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MomentsPost, Builder> {
        public String id;
        public String content;
        public Long create_time;

        public Builder id(String value) {
            id = value;
            return this;
        }

        public Builder content(String value) {
            content = value;
            return this;
        }

        public Builder create_time(Long value) {
            create_time = value;
            return this;
        }

        @Override
        public MomentsPost build() {
            return new MomentsPost(this);
        }
    }
}
