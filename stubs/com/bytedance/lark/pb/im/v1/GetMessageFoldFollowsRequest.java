// Stand-in for the client core's protocol message (com.bytedance.lark.pb.im.v1), which no registry serves: asks for a page of a folded message's senders.
package com.bytedance.lark.pb.im.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class GetMessageFoldFollowsRequest extends Message<GetMessageFoldFollowsRequest, GetMessageFoldFollowsRequest.Builder> {
    public static final ProtoAdapter<GetMessageFoldFollowsRequest> ADAPTER = ProtoAdapter.newMessageAdapter(GetMessageFoldFollowsRequest.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String fold_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String chat_id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long cursor;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer count;

    GetMessageFoldFollowsRequest(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        fold_id = builder.fold_id;
        chat_id = builder.chat_id;
        cursor = builder.cursor;
        count = builder.count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.fold_id = fold_id;
        builder.chat_id = chat_id;
        builder.cursor = cursor;
        builder.count = count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetMessageFoldFollowsRequest, Builder> {
        public String fold_id;
        public String chat_id;
        public Long cursor;
        public Integer count;

        public Builder fold_id(String value) {
            fold_id = value;
            return this;
        }

        public Builder chat_id(String value) {
            chat_id = value;
            return this;
        }

        public Builder cursor(Long value) {
            cursor = value;
            return this;
        }

        public Builder count(Integer value) {
            count = value;
            return this;
        }

        @Override
        public GetMessageFoldFollowsRequest build() {
            return new GetMessageFoldFollowsRequest(this);
        }
    }
}
