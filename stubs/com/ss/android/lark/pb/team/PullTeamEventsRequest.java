// Stand-in for the client core's protocol message (com.ss.android.lark.pb.team), which no registry serves: asks for a page of a team's updates, from an offset.
package com.ss.android.lark.pb.team;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class PullTeamEventsRequest extends Message<PullTeamEventsRequest, PullTeamEventsRequest.Builder> {
    public static final ProtoAdapter<PullTeamEventsRequest> ADAPTER = ProtoAdapter.newMessageAdapter(PullTeamEventsRequest.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long mteam_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long moffset;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer mlimit;

    PullTeamEventsRequest(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        mteam_id = builder.mteam_id;
        moffset = builder.moffset;
        mlimit = builder.mlimit;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.mteam_id = mteam_id;
        builder.moffset = moffset;
        builder.mlimit = mlimit;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PullTeamEventsRequest, Builder> {
        public Long mteam_id;
        public Long moffset;
        public Integer mlimit;

        public Builder mteam_id(Long value) {
            mteam_id = value;
            return this;
        }

        public Builder moffset(Long value) {
            moffset = value;
            return this;
        }

        public Builder mlimit(Integer value) {
            mlimit = value;
            return this;
        }

        @Override
        public PullTeamEventsRequest build() {
            return new PullTeamEventsRequest(this);
        }
    }
}
