// Stand-in for the client core's protocol message (com.bytedance.lark.pb.email.client.v1), which no registry serves:
// a contact of a mail account's contact book: a person's name card, or a mail group.
package com.bytedance.lark.pb.email.client.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class MailContact extends Message<MailContact, MailContact.Builder> {
    public static final ProtoAdapter<MailContact> ADAPTER = ProtoAdapter.newMessageAdapter(MailContact.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String address;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String company;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_group;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer member_count;

    MailContact(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        name = builder.name;
        address = builder.address;
        company = builder.company;
        is_group = builder.is_group;
        member_count = builder.member_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.name = name;
        builder.address = address;
        builder.company = company;
        builder.is_group = is_group;
        builder.member_count = member_count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MailContact, Builder> {
        public String name;
        public String address;
        public String company;
        public Boolean is_group;
        public Integer member_count;

        public Builder name(String value) {
            name = value;
            return this;
        }

        public Builder address(String value) {
            address = value;
            return this;
        }

        public Builder company(String value) {
            company = value;
            return this;
        }

        public Builder is_group(Boolean value) {
            is_group = value;
            return this;
        }

        public Builder member_count(Integer value) {
            member_count = value;
            return this;
        }

        @Override
        public MailContact build() {
            return new MailContact(this);
        }
    }
}
