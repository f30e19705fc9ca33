// Stand-in for the client core's protocol message (com.bytedance.lark.pb.email.client.v1), which no registry serves:
// the contact books of the user's mail accounts, by account id.
package com.bytedance.lark.pb.email.client.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.Map;

public final class MailContactBooks extends Message<MailContactBooks, MailContactBooks.Builder> {
    public static final ProtoAdapter<MailContactBooks> ADAPTER = ProtoAdapter.newMessageAdapter(MailContactBooks.class);

    @WireField(tag = 1, keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.bytedance.lark.pb.email.client.v1.MailContactList#ADAPTER")
    public final Map<String, MailContactList> books;

    MailContactBooks(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        books = Internal.immutableCopyOf("books", builder.books);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.books = Internal.copyOf("books", books);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MailContactBooks, Builder> {
        public Map<String, MailContactList> books = Internal.newMutableMap();

        public Builder books(Map<String, MailContactList> value) {
            books = Internal.copyOf("books", value);
            return this;
        }

        @Override
        public MailContactBooks build() {
            return new MailContactBooks(this);
        }
    }
}
