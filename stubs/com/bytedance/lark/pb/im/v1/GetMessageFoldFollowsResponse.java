// Stand-in for the client core's protocol message (com.bytedance.lark.pb.im.v1), which no registry serves: a page of a folded message's senders.
package com.bytedance.lark.pb.im.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class GetMessageFoldFollowsResponse extends Message<GetMessageFoldFollowsResponse, GetMessageFoldFollowsResponse.Builder> {
    public static final ProtoAdapter<GetMessageFoldFollowsResponse> ADAPTER = ProtoAdapter.newMessageAdapter(GetMessageFoldFollowsResponse.class);

    @WireField(tag = 1, adapter = "com.bytedance.lark.pb.im.v1.MessageFoldFollow#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MessageFoldFollow> follows;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean has_more;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long next_cursor;

    GetMessageFoldFollowsResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        follows = Internal.immutableCopyOf("follows", builder.follows);
        has_more = builder.has_more;
        next_cursor = builder.next_cursor;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.follows = Internal.copyOf("follows", follows);
        builder.has_more = has_more;
        builder.next_cursor = next_cursor;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetMessageFoldFollowsResponse, Builder> {
        public List<MessageFoldFollow> follows = Internal.newMutableList();
        public Boolean has_more;
        public Long next_cursor;

        public Builder follows(List<MessageFoldFollow> value) {
            follows = Internal.copyOf("follows", value);
            return this;
        }

        public Builder has_more(Boolean value) {
            has_more = value;
            return this;
        }

        public Builder next_cursor(Long value) {
            next_cursor = value;
            return this;
        }

        @Override
        public GetMessageFoldFollowsResponse build() {
            return new GetMessageFoldFollowsResponse(this);
        }
    }
}
