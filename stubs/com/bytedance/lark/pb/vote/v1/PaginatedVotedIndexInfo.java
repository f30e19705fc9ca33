// Stand-in for the client core's protocol message (com.bytedance.lark.pb.vote.v1), which no registry serves: one page of an option's voters.
package com.bytedance.lark.pb.vote.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class PaginatedVotedIndexInfo extends Message<PaginatedVotedIndexInfo, PaginatedVotedIndexInfo.Builder> {
    public static final ProtoAdapter<PaginatedVotedIndexInfo> ADAPTER = ProtoAdapter.newMessageAdapter(PaginatedVotedIndexInfo.class);

    @WireField(tag = 1, adapter = "com.bytedance.lark.pb.vote.v1.VotedIndexInfo#ADAPTER")
    public final VotedIndexInfo voted_index_info;
    @WireField(tag = 2, adapter = "com.bytedance.lark.pb.vote.v1.Paginated#ADAPTER")
    public final Paginated paginated;

    PaginatedVotedIndexInfo(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        voted_index_info = builder.voted_index_info;
        paginated = builder.paginated;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.voted_index_info = voted_index_info;
        builder.paginated = paginated;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PaginatedVotedIndexInfo, Builder> {
        public VotedIndexInfo voted_index_info;
        public Paginated paginated;

        public Builder voted_index_info(VotedIndexInfo value) {
            voted_index_info = value;
            return this;
        }

        public Builder paginated(Paginated value) {
            paginated = value;
            return this;
        }

        @Override
        public PaginatedVotedIndexInfo build() {
            return new PaginatedVotedIndexInfo(this);
        }
    }
}
