// Stand-in for the client core's protocol message (com.bytedance.lark.pb.email.client.v1), which no registry serves:
// one mail account's contact book: the account's address and its contacts.
package com.bytedance.lark.pb.email.client.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class MailContactList extends Message<MailContactList, MailContactList.Builder> {
    public static final ProtoAdapter<MailContactList> ADAPTER = ProtoAdapter.newMessageAdapter(MailContactList.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String address;
    @WireField(tag = 2, adapter = "com.bytedance.lark.pb.email.client.v1.MailContact#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MailContact> contacts;

    MailContactList(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        address = builder.address;
        contacts = Internal.immutableCopyOf("contacts", builder.contacts);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.address = address;
        builder.contacts = Internal.copyOf("contacts", contacts);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MailContactList, Builder> {
        public String address;
        public List<MailContact> contacts = Internal.newMutableList();

        public Builder address(String value) {
            address = value;
            return this;
        }

        public Builder contacts(List<MailContact> value) {
            contacts = Internal.copyOf("contacts", value);
            return this;
        }

        @Override
        public MailContactList build() {
            return new MailContactList(this);
        }
    }
}
