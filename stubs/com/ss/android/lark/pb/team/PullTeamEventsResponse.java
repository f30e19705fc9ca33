// Stand-in for the client core's protocol message (com.ss.android.lark.pb.team), which no registry serves: a page of a team's updates (kept with PUT_TEAM_EVENTS), the offset of the next page and whether there is one.
package com.ss.android.lark.pb.team;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class PullTeamEventsResponse extends Message<PullTeamEventsResponse, PullTeamEventsResponse.Builder> {
    public static final ProtoAdapter<PullTeamEventsResponse> ADAPTER = ProtoAdapter.newMessageAdapter(PullTeamEventsResponse.class);

    @WireField(tag = 1, adapter = "com.ss.android.lark.pb.entities.TeamEvent#ADAPTER", label = WireField.Label.REPEATED)
    public final List<com.ss.android.lark.pb.entities.TeamEvent> mevents;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long mnext_offset;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean mhas_more;

    PullTeamEventsResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        mevents = Internal.immutableCopyOf("mevents", builder.mevents);
        mnext_offset = builder.mnext_offset;
        mhas_more = builder.mhas_more;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.mevents = Internal.copyOf("mevents", mevents);
        builder.mnext_offset = mnext_offset;
        builder.mhas_more = mhas_more;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PullTeamEventsResponse, Builder> {
        public List<com.ss.android.lark.pb.entities.TeamEvent> mevents = Internal.newMutableList();
        public Long mnext_offset;
        public Boolean mhas_more;

        public Builder mevents(List<com.ss.android.lark.pb.entities.TeamEvent> value) {
            mevents = Internal.copyOf("mevents", value);
            return this;
        }

        public Builder mnext_offset(Long value) {
            mnext_offset = value;
            return this;
        }

        public Builder mhas_more(Boolean value) {
            mhas_more = value;
            return this;
        }

        @Override
        public PullTeamEventsResponse build() {
            return new PullTeamEventsResponse(this);
        }
    }
}
