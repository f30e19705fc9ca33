// Stand-in for the client core's protocol message (com.bytedance.lark.pb.contact.v1), which no
// registry serves: a request to chat with a user, with the note shown to that user.
package com.bytedance.lark.pb.contact.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class ApplyChatPermissionRequest extends Message<ApplyChatPermissionRequest, ApplyChatPermissionRequest.Builder> {
    public static final ProtoAdapter<ApplyChatPermissionRequest> ADAPTER = ProtoAdapter.newMessageAdapter(ApplyChatPermissionRequest.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String chatter_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String description;

    ApplyChatPermissionRequest(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        chatter_id = builder.chatter_id;
        description = builder.description;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.chatter_id = chatter_id;
        builder.description = description;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ApplyChatPermissionRequest, Builder> {
        public String chatter_id;
        public String description;

        public Builder chatter_id(String value) {
            chatter_id = value;
            return this;
        }

        public Builder description(String value) {
            description = value;
            return this;
        }

        @Override
        public ApplyChatPermissionRequest build() {
            return new ApplyChatPermissionRequest(this);
        }
    }
}
