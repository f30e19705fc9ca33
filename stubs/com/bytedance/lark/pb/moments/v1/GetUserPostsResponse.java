// Stand-in for the client core's protocol message (com.bytedance.lark.pb.moments.v1), which no registry serves: a user's posts, newest first.
package com.bytedance.lark.pb.moments.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class GetUserPostsResponse extends Message<GetUserPostsResponse, GetUserPostsResponse.Builder> {
    public static final ProtoAdapter<GetUserPostsResponse> ADAPTER = ProtoAdapter.newMessageAdapter(GetUserPostsResponse.class);

    @WireField(tag = 1, adapter = "com.bytedance.lark.pb.moments.v1.MomentsPost#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MomentsPost> posts;

    GetUserPostsResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        posts = Internal.immutableCopyOf("posts", builder.posts);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.posts = Internal.copyOf("posts", posts);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetUserPostsResponse, Builder> {
        public List<MomentsPost> posts = Internal.newMutableList();

        public Builder posts(List<MomentsPost> value) {
            posts = Internal.copyOf("posts", value);
            return this;
        }

        @Override
        public GetUserPostsResponse build() {
            return new GetUserPostsResponse(this);
        }
    }
}
