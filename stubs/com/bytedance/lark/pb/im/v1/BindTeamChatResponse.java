// Stand-in for the client core's protocol message (com.bytedance.lark.pb.im.v1), which no registry serves: the answer to linking a chat to a team: the team, the chat and its new item.
package com.bytedance.lark.pb.im.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class BindTeamChatResponse extends Message<BindTeamChatResponse, BindTeamChatResponse.Builder> {
    public static final ProtoAdapter<BindTeamChatResponse> ADAPTER = ProtoAdapter.newMessageAdapter(BindTeamChatResponse.class);

    @WireField(tag = 1, adapter = "com.bytedance.lark.pb.im.v1.Team#ADAPTER")
    public final Team team;
    @WireField(tag = 2, adapter = "com.bytedance.lark.pb.im.v1.ChatInfo#ADAPTER")
    public final ChatInfo chat;
    @WireField(tag = 3, adapter = "com.bytedance.lark.pb.im.v1.Item#ADAPTER")
    public final Item item;

    BindTeamChatResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        team = builder.team;
        chat = builder.chat;
        item = builder.item;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.team = team;
        builder.chat = chat;
        builder.item = item;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<BindTeamChatResponse, Builder> {
        public Team team;
        public ChatInfo chat;
        public Item item;

        public Builder team(Team value) {
            team = value;
            return this;
        }

        public Builder chat(ChatInfo value) {
            chat = value;
            return this;
        }

        public Builder item(Item value) {
            item = value;
            return this;
        }

        @Override
        public BindTeamChatResponse build() {
            return new BindTeamChatResponse(this);
        }
    }
}
