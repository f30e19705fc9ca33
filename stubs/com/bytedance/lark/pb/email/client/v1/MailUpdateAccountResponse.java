// Stand-in for the client core's protocol message (com.bytedance.lark.pb.email.client.v1), which no registry serves:
// the answer to an account update.
package com.bytedance.lark.pb.email.client.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

public final class MailUpdateAccountResponse extends Message<MailUpdateAccountResponse, MailUpdateAccountResponse.Builder> {
    public static final ProtoAdapter<MailUpdateAccountResponse> ADAPTER = ProtoAdapter.newMessageAdapter(MailUpdateAccountResponse.class);


    MailUpdateAccountResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MailUpdateAccountResponse, Builder> {

        @Override
        public MailUpdateAccountResponse build() {
            return new MailUpdateAccountResponse(this);
        }
    }
}
