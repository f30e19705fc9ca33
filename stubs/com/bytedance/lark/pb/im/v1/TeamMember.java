// Stand-in for the client core's protocol message (com.bytedance.lark.pb.im.v1), which no registry serves: a member of a team: the user, their name and their role (1 member, 2 admin, 3 owner).
package com.bytedance.lark.pb.im.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class TeamMember extends Message<TeamMember, TeamMember.Builder> {
    public static final ProtoAdapter<TeamMember> ADAPTER = ProtoAdapter.newMessageAdapter(TeamMember.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String user_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer role;

    TeamMember(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        user_id = builder.user_id;
        name = builder.name;
        role = builder.role;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.user_id = user_id;
        builder.name = name;
        builder.role = role;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<TeamMember, Builder> {
        public String user_id;
        public String name;
        public Integer role;

        public Builder user_id(String value) {
            user_id = value;
            return this;
        }

        public Builder name(String value) {
            name = value;
            return this;
        }

        public Builder role(Integer value) {
            role = value;
            return this;
        }

        @Override
        public TeamMember build() {
            return new TeamMember(this);
        }
    }
}
