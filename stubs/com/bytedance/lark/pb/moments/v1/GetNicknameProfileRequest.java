// Stand-in for the client core's protocol message (com.bytedance.lark.pb.moments.v1), which no registry serves: asks for the profile of an anonymous nickname.
package com.bytedance.lark.pb.moments.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class GetNicknameProfileRequest extends Message<GetNicknameProfileRequest, GetNicknameProfileRequest.Builder> {
    public static final ProtoAdapter<GetNicknameProfileRequest> ADAPTER = ProtoAdapter.newMessageAdapter(GetNicknameProfileRequest.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String user_id;

    GetNicknameProfileRequest(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        user_id = builder.user_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.user_id = user_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetNicknameProfileRequest, Builder> {
        public String user_id;

        public Builder user_id(String value) {
            user_id = value;
            return this;
        }

        @Override
        public GetNicknameProfileRequest build() {
            return new GetNicknameProfileRequest(this);
        }
    }
}
