// Stand-in for the client core's protocol message (com.bytedance.lark.pb.feed.v1), which no registry serves: the chats of a team's items, pushed when they change.
package com.bytedance.lark.pb.feed.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class PushTeamItemChats extends Message<PushTeamItemChats, PushTeamItemChats.Builder> {
    public static final ProtoAdapter<PushTeamItemChats> ADAPTER = ProtoAdapter.newMessageAdapter(PushTeamItemChats.class);

    @WireField(tag = 1, adapter = "com.bytedance.lark.pb.im.v1.ChatInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<com.bytedance.lark.pb.im.v1.ChatInfo> team_chats;

    PushTeamItemChats(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        team_chats = Internal.immutableCopyOf("team_chats", builder.team_chats);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.team_chats = Internal.copyOf("team_chats", team_chats);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PushTeamItemChats, Builder> {
        public List<com.bytedance.lark.pb.im.v1.ChatInfo> team_chats = Internal.newMutableList();

        public Builder team_chats(List<com.bytedance.lark.pb.im.v1.ChatInfo> value) {
            team_chats = Internal.copyOf("team_chats", value);
            return this;
        }

        @Override
        public PushTeamItemChats build() {
            return new PushTeamItemChats(this);
        }
    }
}
