// Stand-in for the client core's protocol message (com.ss.android.lark.pb.im), which no
// registry serves: a chat's messages asked for by id.
package com.ss.android.lark.pb.im;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class MGetMessagesRequest extends Message<MGetMessagesRequest, MGetMessagesRequest.Builder> {
    public static final ProtoAdapter<MGetMessagesRequest> ADAPTER = ProtoAdapter.newMessageAdapter(MGetMessagesRequest.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String chat_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> message_ids;

    MGetMessagesRequest(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        chat_id = builder.chat_id;
        message_ids = Internal.immutableCopyOf("message_ids", builder.message_ids);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.chat_id = chat_id;
        builder.message_ids = Internal.copyOf("message_ids", message_ids);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MGetMessagesRequest, Builder> {
        public String chat_id;
        public List<String> message_ids = Internal.newMutableList();

        public Builder chat_id(String value) {
            chat_id = value;
            return this;
        }

        public Builder message_ids(List<String> value) {
            message_ids = Internal.copyOf("message_ids", value);
            return this;
        }

        @Override
        public MGetMessagesRequest build() {
            return new MGetMessagesRequest(this);
        }
    }
}
