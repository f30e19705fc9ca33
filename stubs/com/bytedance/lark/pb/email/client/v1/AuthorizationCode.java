// Stand-in for the client core's protocol message (com.bytedance.lark.pb.email.client.v1), which no registry serves:
// a code a third-party mail client signs in with, and what it is for.
package com.bytedance.lark.pb.email.client.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class AuthorizationCode extends Message<AuthorizationCode, AuthorizationCode.Builder> {
    public static final ProtoAdapter<AuthorizationCode> ADAPTER = ProtoAdapter.newMessageAdapter(AuthorizationCode.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String code;
    @WireField(tag = 2, adapter = "com.ss.android.lark.pb.mails.AuthorizationCodeUsageCategory#ADAPTER")
    public final com.ss.android.lark.pb.mails.AuthorizationCodeUsageCategory usage;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String custom_usage;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long create_time;

    AuthorizationCode(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        code = builder.code;
        usage = builder.usage;
        custom_usage = builder.custom_usage;
        create_time = builder.create_time;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = code;
        builder.usage = usage;
        builder.custom_usage = custom_usage;
        builder.create_time = create_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<AuthorizationCode, Builder> {
        public String code;
        public com.ss.android.lark.pb.mails.AuthorizationCodeUsageCategory usage;
        public String custom_usage;
        public Long create_time;

        public Builder code(String value) {
            code = value;
            return this;
        }

        public Builder usage(com.ss.android.lark.pb.mails.AuthorizationCodeUsageCategory value) {
            usage = value;
            return this;
        }

        public Builder custom_usage(String value) {
            custom_usage = value;
            return this;
        }

        public Builder create_time(Long value) {
            create_time = value;
            return this;
        }

        @Override
        public AuthorizationCode build() {
            return new AuthorizationCode(this);
        }
    }
}
