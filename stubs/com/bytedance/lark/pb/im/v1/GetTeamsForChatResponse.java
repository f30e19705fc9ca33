// Stand-in for the client core's protocol message (com.bytedance.lark.pb.im.v1), which no registry serves: the teams a chat may be linked to, by team id, with the weight that orders their names.
package com.bytedance.lark.pb.im.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.Map;

public final class GetTeamsForChatResponse extends Message<GetTeamsForChatResponse, GetTeamsForChatResponse.Builder> {
    public static final ProtoAdapter<GetTeamsForChatResponse> ADAPTER = ProtoAdapter.newMessageAdapter(GetTeamsForChatResponse.class);

    @WireField(tag = 1, keyAdapter = "com.squareup.wire.ProtoAdapter#INT64", adapter = "com.bytedance.lark.pb.im.v1.Team#ADAPTER")
    public final Map<Long, Team> teams;
    @WireField(tag = 2, keyAdapter = "com.squareup.wire.ProtoAdapter#INT64", adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final Map<Long, String> teams_name_weight;

    GetTeamsForChatResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        teams = Internal.immutableCopyOf("teams", builder.teams);
        teams_name_weight = Internal.immutableCopyOf("teams_name_weight", builder.teams_name_weight);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.teams = Internal.copyOf("teams", teams);
        builder.teams_name_weight = Internal.copyOf("teams_name_weight", teams_name_weight);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetTeamsForChatResponse, Builder> {
        public Map<Long, Team> teams = Internal.newMutableMap();
        public Map<Long, String> teams_name_weight = Internal.newMutableMap();

        public Builder teams(Map<Long, Team> value) {
            teams = Internal.copyOf("teams", value);
            return this;
        }

        public Builder teams_name_weight(Map<Long, String> value) {
            teams_name_weight = Internal.copyOf("teams_name_weight", value);
            return this;
        }

        @Override
        public GetTeamsForChatResponse build() {
            return new GetTeamsForChatResponse(this);
        }
    }
}
