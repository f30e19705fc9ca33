// Stand-in for the client core's protocol message (com.bytedance.lark.pb.im.v1), which no registry serves: a team: its name, description, owner, members and the current user's role in it (0 none, 1 member, 2 admin, 3 owner).
package com.bytedance.lark.pb.im.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class Team extends Message<Team, Team.Builder> {
    public static final ProtoAdapter<Team> ADAPTER = ProtoAdapter.newMessageAdapter(Team.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String description;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String owner_id;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String avatar_key;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer member_count;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer user_role;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_dissolved;
    @WireField(tag = 9, adapter = "com.bytedance.lark.pb.im.v1.TeamMember#ADAPTER", label = WireField.Label.REPEATED)
    public final List<TeamMember> members;

    Team(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        id = builder.id;
        name = builder.name;
        description = builder.description;
        owner_id = builder.owner_id;
        avatar_key = builder.avatar_key;
        member_count = builder.member_count;
        user_role = builder.user_role;
        is_dissolved = builder.is_dissolved;
        members = Internal.immutableCopyOf("members", builder.members);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.name = name;
        builder.description = description;
        builder.owner_id = owner_id;
        builder.avatar_key = avatar_key;
        builder.member_count = member_count;
        builder.user_role = user_role;
        builder.is_dissolved = is_dissolved;
        builder.members = Internal.copyOf("members", members);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<Team, Builder> {
        public Long id;
        public String name;
        public String description;
        public String owner_id;
        public String avatar_key;
        public Integer member_count;
        public Integer user_role;
        public Boolean is_dissolved;
        public List<TeamMember> members = Internal.newMutableList();

        public Builder id(Long value) {
            id = value;
            return this;
        }

        public Builder name(String value) {
            name = value;
            return this;
        }

        public Builder description(String value) {
            description = value;
            return this;
        }

        public Builder owner_id(String value) {
            owner_id = value;
            return this;
        }

        public Builder avatar_key(String value) {
            avatar_key = value;
            return this;
        }

        public Builder member_count(Integer value) {
            member_count = value;
            return this;
        }

        public Builder user_role(Integer value) {
            user_role = value;
            return this;
        }

        public Builder is_dissolved(Boolean value) {
            is_dissolved = value;
            return this;
        }

        public Builder members(List<TeamMember> value) {
            members = Internal.copyOf("members", value);
            return this;
        }

        @Override
        public Team build() {
            return new Team(this);
        }
    }
}
