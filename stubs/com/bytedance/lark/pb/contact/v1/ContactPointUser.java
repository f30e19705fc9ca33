// Stand-in for the client core's protocol message (com.bytedance.lark.pb.contact.v1), which no registry serves: a user found by a phone number or e-mail address.
package com.bytedance.lark.pb.contact.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class ContactPointUser extends Message<ContactPointUser, ContactPointUser.Builder> {
    public static final ProtoAdapter<ContactPointUser> ADAPTER = ProtoAdapter.newMessageAdapter(ContactPointUser.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String user_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String avatar_key;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String tenant_name;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_friend;

    ContactPointUser(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        user_id = builder.user_id;
        name = builder.name;
        avatar_key = builder.avatar_key;
        tenant_name = builder.tenant_name;
        is_friend = builder.is_friend;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.user_id = user_id;
        builder.name = name;
        builder.avatar_key = avatar_key;
        builder.tenant_name = tenant_name;
        builder.is_friend = is_friend;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ContactPointUser, Builder> {
        public String user_id;
        public String name;
        public String avatar_key;
        public String tenant_name;
        public Boolean is_friend;

        public Builder user_id(String value) {
            user_id = value;
            return this;
        }

        public Builder name(String value) {
            name = value;
            return this;
        }

        public Builder avatar_key(String value) {
            avatar_key = value;
            return this;
        }

        public Builder tenant_name(String value) {
            tenant_name = value;
            return this;
        }

        public Builder is_friend(Boolean value) {
            is_friend = value;
            return this;
        }

        @Override
        public ContactPointUser build() {
            return new ContactPointUser(this);
        }
    }
}
