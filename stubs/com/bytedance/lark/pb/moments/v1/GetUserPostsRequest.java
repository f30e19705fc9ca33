// Stand-in for the client core's protocol message (com.bytedance.lark.pb.moments.v1), which no registry serves: asks for a user's posts, or those of their anonymous nickname.
package com.bytedance.lark.pb.moments.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class GetUserPostsRequest extends Message<GetUserPostsRequest, GetUserPostsRequest.Builder> {
    public static final ProtoAdapter<GetUserPostsRequest> ADAPTER = ProtoAdapter.newMessageAdapter(GetUserPostsRequest.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String user_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_nickname;

    GetUserPostsRequest(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        user_id = builder.user_id;
        is_nickname = builder.is_nickname;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.user_id = user_id;
        builder.is_nickname = is_nickname;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetUserPostsRequest, Builder> {
        public String user_id;
        public Boolean is_nickname;

        public Builder user_id(String value) {
            user_id = value;
            return this;
        }

        public Builder is_nickname(Boolean value) {
            is_nickname = value;
            return this;
        }

        @Override
        public GetUserPostsRequest build() {
            return new GetUserPostsRequest(this);
        }
    }
}
