// Stand-in for the client core's protocol message (com.bytedance.lark.pb.vote.v1), which no registry serves: asks for a page of an option's voters.
package com.bytedance.lark.pb.vote.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class GetVotedIndexInfoRequest extends Message<GetVotedIndexInfoRequest, GetVotedIndexInfoRequest.Builder> {
    public static final ProtoAdapter<GetVotedIndexInfoRequest> ADAPTER = ProtoAdapter.newMessageAdapter(GetVotedIndexInfoRequest.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long vote_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long index;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long cursor;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String chat_id;

    GetVotedIndexInfoRequest(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        vote_id = builder.vote_id;
        index = builder.index;
        cursor = builder.cursor;
        chat_id = builder.chat_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.vote_id = vote_id;
        builder.index = index;
        builder.cursor = cursor;
        builder.chat_id = chat_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetVotedIndexInfoRequest, Builder> {
        public Long vote_id;
        public Long index;
        public Long cursor;
        public String chat_id;

        public Builder vote_id(Long value) {
            vote_id = value;
            return this;
        }

        public Builder index(Long value) {
            index = value;
            return this;
        }

        public Builder cursor(Long value) {
            cursor = value;
            return this;
        }

        public Builder chat_id(String value) {
            chat_id = value;
            return this;
        }

        @Override
        public GetVotedIndexInfoRequest build() {
            return new GetVotedIndexInfoRequest(this);
        }
    }
}
