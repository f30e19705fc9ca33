// Stand-in for the client core's protocol message (com.bytedance.lark.pb.email.client.v1), which no registry serves:
// the answer to a sync range change.
package com.bytedance.lark.pb.email.client.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

public final class MailSetTripartiteSyncRangeResponse extends Message<MailSetTripartiteSyncRangeResponse, MailSetTripartiteSyncRangeResponse.Builder> {
    public static final ProtoAdapter<MailSetTripartiteSyncRangeResponse> ADAPTER = ProtoAdapter.newMessageAdapter(MailSetTripartiteSyncRangeResponse.class);


    MailSetTripartiteSyncRangeResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MailSetTripartiteSyncRangeResponse, Builder> {

        @Override
        public MailSetTripartiteSyncRangeResponse build() {
            return new MailSetTripartiteSyncRangeResponse(this);
        }
    }
}
