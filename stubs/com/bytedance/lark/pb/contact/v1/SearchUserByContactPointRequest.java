// Stand-in for the client core's protocol message (com.bytedance.lark.pb.contact.v1), which no registry serves: looks a user up by a phone number or e-mail address.
package com.bytedance.lark.pb.contact.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class SearchUserByContactPointRequest extends Message<SearchUserByContactPointRequest, SearchUserByContactPointRequest.Builder> {
    public static final ProtoAdapter<SearchUserByContactPointRequest> ADAPTER = ProtoAdapter.newMessageAdapter(SearchUserByContactPointRequest.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String contact_point;

    SearchUserByContactPointRequest(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        contact_point = builder.contact_point;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.contact_point = contact_point;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SearchUserByContactPointRequest, Builder> {
        public String contact_point;

        public Builder contact_point(String value) {
            contact_point = value;
            return this;
        }

        @Override
        public SearchUserByContactPointRequest build() {
            return new SearchUserByContactPointRequest(this);
        }
    }
}
