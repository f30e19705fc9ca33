// Stand-in for the client core's protocol message (com.bytedance.lark.pb.passport.v1), which no
// registry serves: a request to the passport server (its path and JSON body), and its answer's body.
package com.bytedance.lark.pb.passport.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class PassportRequest extends Message<PassportRequest, PassportRequest.Builder> {
    public static final ProtoAdapter<PassportRequest> ADAPTER = ProtoAdapter.newMessageAdapter(PassportRequest.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String path;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String body_json;

    PassportRequest(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        path = builder.path;
        body_json = builder.body_json;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.path = path;
        builder.body_json = body_json;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PassportRequest, Builder> {
        public String path;
        public String body_json;

        public Builder path(String value) {
            path = value;
            return this;
        }

        public Builder body_json(String value) {
            body_json = value;
            return this;
        }

        @Override
        public PassportRequest build() {
            return new PassportRequest(this);
        }
    }
}
