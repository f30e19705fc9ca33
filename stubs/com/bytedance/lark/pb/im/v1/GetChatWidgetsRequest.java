// Stand-in for the client core's protocol message (com.bytedance.lark.pb.im.v1), which no registry
// serves: a pull of one chat's widgets.
package com.bytedance.lark.pb.im.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class GetChatWidgetsRequest extends Message<GetChatWidgetsRequest, GetChatWidgetsRequest.Builder> {
    public static final ProtoAdapter<GetChatWidgetsRequest> ADAPTER = ProtoAdapter.newMessageAdapter(GetChatWidgetsRequest.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String chat_id;

    GetChatWidgetsRequest(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        chat_id = builder.chat_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.chat_id = chat_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetChatWidgetsRequest, Builder> {
        public String chat_id;

        public Builder chat_id(String value) {
            chat_id = value;
            return this;
        }

        @Override
        public GetChatWidgetsRequest build() {
            return new GetChatWidgetsRequest(this);
        }
    }
}
