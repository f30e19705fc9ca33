// Stand-in for the client core's protocol message (com.bytedance.lark.pb.security.v1), which no
// registry serves: lets a web login use this device's authorization.
package com.bytedance.lark.pb.security.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class AuthorizeWebDeviceRequest extends Message<AuthorizeWebDeviceRequest, AuthorizeWebDeviceRequest.Builder> {
    public static final ProtoAdapter<AuthorizeWebDeviceRequest> ADAPTER = ProtoAdapter.newMessageAdapter(AuthorizeWebDeviceRequest.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nonce;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String referer;

    AuthorizeWebDeviceRequest(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        nonce = builder.nonce;
        referer = builder.referer;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.nonce = nonce;
        builder.referer = referer;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<AuthorizeWebDeviceRequest, Builder> {
        public String nonce;
        public String referer;

        public Builder nonce(String value) {
            nonce = value;
            return this;
        }

        public Builder referer(String value) {
            referer = value;
            return this;
        }

        @Override
        public AuthorizeWebDeviceRequest build() {
            return new AuthorizeWebDeviceRequest(this);
        }
    }
}
