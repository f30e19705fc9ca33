// Stand-in for the client core's protocol message (com.bytedance.lark.pb.moments.v1), which no registry serves: an anonymous nickname's profile: its signature and counts.
package com.bytedance.lark.pb.moments.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class GetNicknameProfileResponse extends Message<GetNicknameProfileResponse, GetNicknameProfileResponse.Builder> {
    public static final ProtoAdapter<GetNicknameProfileResponse> ADAPTER = ProtoAdapter.newMessageAdapter(GetNicknameProfileResponse.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String signature;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer post_count;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer reaction_count;

    GetNicknameProfileResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        signature = builder.signature;
        post_count = builder.post_count;
        reaction_count = builder.reaction_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.signature = signature;
        builder.post_count = post_count;
        builder.reaction_count = reaction_count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetNicknameProfileResponse, Builder> {
        public String signature;
        public Integer post_count;
        public Integer reaction_count;

        public Builder signature(String value) {
            signature = value;
            return this;
        }

        public Builder post_count(Integer value) {
            post_count = value;
            return this;
        }

        public Builder reaction_count(Integer value) {
            reaction_count = value;
            return this;
        }

        @Override
        public GetNicknameProfileResponse build() {
            return new GetNicknameProfileResponse(this);
        }
    }
}
