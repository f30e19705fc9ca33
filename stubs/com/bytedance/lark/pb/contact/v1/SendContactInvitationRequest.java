// Stand-in for the client core's protocol message (com.bytedance.lark.pb.contact.v1), which no registry serves: invites an external user to be a contact, with a message.
package com.bytedance.lark.pb.contact.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class SendContactInvitationRequest extends Message<SendContactInvitationRequest, SendContactInvitationRequest.Builder> {
    public static final ProtoAdapter<SendContactInvitationRequest> ADAPTER = ProtoAdapter.newMessageAdapter(SendContactInvitationRequest.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String user_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String contact_point;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String invite_msg;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String unique_id;

    SendContactInvitationRequest(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        user_id = builder.user_id;
        contact_point = builder.contact_point;
        invite_msg = builder.invite_msg;
        unique_id = builder.unique_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.user_id = user_id;
        builder.contact_point = contact_point;
        builder.invite_msg = invite_msg;
        builder.unique_id = unique_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SendContactInvitationRequest, Builder> {
        public String user_id;
        public String contact_point;
        public String invite_msg;
        public String unique_id;

        public Builder user_id(String value) {
            user_id = value;
            return this;
        }

        public Builder contact_point(String value) {
            contact_point = value;
            return this;
        }

        public Builder invite_msg(String value) {
            invite_msg = value;
            return this;
        }

        public Builder unique_id(String value) {
            unique_id = value;
            return this;
        }

        @Override
        public SendContactInvitationRequest build() {
            return new SendContactInvitationRequest(this);
        }
    }
}
