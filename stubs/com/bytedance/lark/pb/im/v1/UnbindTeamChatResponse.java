// Stand-in for the client core's protocol message (com.bytedance.lark.pb.im.v1), which no registry serves: the answer to unlinking a chat from a team: the chat and its removed item.
package com.bytedance.lark.pb.im.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class UnbindTeamChatResponse extends Message<UnbindTeamChatResponse, UnbindTeamChatResponse.Builder> {
    public static final ProtoAdapter<UnbindTeamChatResponse> ADAPTER = ProtoAdapter.newMessageAdapter(UnbindTeamChatResponse.class);

    @WireField(tag = 1, adapter = "com.bytedance.lark.pb.im.v1.ChatInfo#ADAPTER")
    public final ChatInfo chat;
    @WireField(tag = 2, adapter = "com.bytedance.lark.pb.im.v1.Item#ADAPTER")
    public final Item item;

    UnbindTeamChatResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        chat = builder.chat;
        item = builder.item;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.chat = chat;
        builder.item = item;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<UnbindTeamChatResponse, Builder> {
        public ChatInfo chat;
        public Item item;

        public Builder chat(ChatInfo value) {
            chat = value;
            return this;
        }

        public Builder item(Item value) {
            item = value;
            return this;
        }

        @Override
        public UnbindTeamChatResponse build() {
            return new UnbindTeamChatResponse(this);
        }
    }
}
