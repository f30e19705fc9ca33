// Stand-in for the client core's protocol message (com.bytedance.lark.pb.contact.v1), which no registry serves: the users found for a contact point.
package com.bytedance.lark.pb.contact.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class SearchUserByContactPointResponse extends Message<SearchUserByContactPointResponse, SearchUserByContactPointResponse.Builder> {
    public static final ProtoAdapter<SearchUserByContactPointResponse> ADAPTER = ProtoAdapter.newMessageAdapter(SearchUserByContactPointResponse.class);

    @WireField(tag = 1, adapter = "com.bytedance.lark.pb.contact.v1.ContactPointUser#ADAPTER", label = WireField.Label.REPEATED)
    public final List<ContactPointUser> users;

    SearchUserByContactPointResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        users = Internal.immutableCopyOf("users", builder.users);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.users = Internal.copyOf("users", users);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SearchUserByContactPointResponse, Builder> {
        public List<ContactPointUser> users = Internal.newMutableList();

        public Builder users(List<ContactPointUser> value) {
            users = Internal.copyOf("users", value);
            return this;
        }

        @Override
        public SearchUserByContactPointResponse build() {
            return new SearchUserByContactPointResponse(this);
        }
    }
}
