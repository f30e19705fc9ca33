// Stand-in for the client core's protocol message (com.bytedance.lark.pb.im.v1), which no registry serves: the answer to creating a chat in a team.
package com.bytedance.lark.pb.im.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class CreateTeamChatResponse extends Message<CreateTeamChatResponse, CreateTeamChatResponse.Builder> {
    public static final ProtoAdapter<CreateTeamChatResponse> ADAPTER = ProtoAdapter.newMessageAdapter(CreateTeamChatResponse.class);

    @WireField(tag = 1, adapter = "com.bytedance.lark.pb.im.v1.ChatInfo#ADAPTER")
    public final ChatInfo chat;

    CreateTeamChatResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        chat = builder.chat;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.chat = chat;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<CreateTeamChatResponse, Builder> {
        public ChatInfo chat;

        public Builder chat(ChatInfo value) {
            chat = value;
            return this;
        }

        @Override
        public CreateTeamChatResponse build() {
            return new CreateTeamChatResponse(this);
        }
    }
}
