// Stand-in for the client core's protocol message (com.bytedance.lark.pb.vote.v1), which no registry serves: a page of an option's voters with the users it names.
package com.bytedance.lark.pb.vote.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class GetVotedIndexInfoResponse extends Message<GetVotedIndexInfoResponse, GetVotedIndexInfoResponse.Builder> {
    public static final ProtoAdapter<GetVotedIndexInfoResponse> ADAPTER = ProtoAdapter.newMessageAdapter(GetVotedIndexInfoResponse.class);

    @WireField(tag = 1, adapter = "com.bytedance.lark.pb.vote.v1.PaginatedVotedIndexInfo#ADAPTER")
    public final PaginatedVotedIndexInfo info;
    @WireField(tag = 2, adapter = "com.bytedance.lark.pb.basic.v1.Entity#ADAPTER")
    public final com.bytedance.lark.pb.basic.v1.Entity entity;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long version;

    GetVotedIndexInfoResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        info = builder.info;
        entity = builder.entity;
        version = builder.version;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.info = info;
        builder.entity = entity;
        builder.version = version;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetVotedIndexInfoResponse, Builder> {
        public PaginatedVotedIndexInfo info;
        public com.bytedance.lark.pb.basic.v1.Entity entity;
        public Long version;

        public Builder info(PaginatedVotedIndexInfo value) {
            info = value;
            return this;
        }

        public Builder entity(com.bytedance.lark.pb.basic.v1.Entity value) {
            entity = value;
            return this;
        }

        public Builder version(Long value) {
            version = value;
            return this;
        }

        @Override
        public GetVotedIndexInfoResponse build() {
            return new GetVotedIndexInfoResponse(this);
        }
    }
}
