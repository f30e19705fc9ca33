// Stand-in for the client core's protocol message (com.bytedance.lark.pb.email.v1), which no registry serves:
// the result of a provider's OAuth sign-in, pushed when the provider answers.
package com.bytedance.lark.pb.email.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.WireEnum;

public final class MailOAuthStatusPushResponse extends Message<MailOAuthStatusPushResponse, MailOAuthStatusPushResponse.Builder> {
    public static final ProtoAdapter<MailOAuthStatusPushResponse> ADAPTER = ProtoAdapter.newMessageAdapter(MailOAuthStatusPushResponse.class);

    public static enum Status implements WireEnum {
        SUCCESS(1), FAILED(2), CANCELED(3);

        public static final ProtoAdapter<Status> ADAPTER = ProtoAdapter.newEnumAdapter(Status.class);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        /** Null for a number no constant has. */
        public static Status fromValue(int value) {
            for (Status item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    @WireField(tag = 1, adapter = "com.bytedance.lark.pb.email.v1.MailOAuthStatusPushResponse$Status#ADAPTER")
    public final MailOAuthStatusPushResponse.Status status;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String address;

    MailOAuthStatusPushResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        status = builder.status;
        error_msg = builder.error_msg;
        address = builder.address;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.status = status;
        builder.error_msg = error_msg;
        builder.address = address;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MailOAuthStatusPushResponse, Builder> {
        public MailOAuthStatusPushResponse.Status status;
        public String error_msg;
        public String address;

        public Builder status(MailOAuthStatusPushResponse.Status value) {
            status = value;
            return this;
        }

        public Builder error_msg(String value) {
            error_msg = value;
            return this;
        }

        public Builder address(String value) {
            address = value;
            return this;
        }

        @Override
        public MailOAuthStatusPushResponse build() {
            return new MailOAuthStatusPushResponse(this);
        }
    }
}
