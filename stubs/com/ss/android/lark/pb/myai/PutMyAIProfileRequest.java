// Stand-in for the client core's protocol message (com.ss.android.lark.pb.myai), which no
// registry serves: the name the user gives the assistant.
package com.ss.android.lark.pb.myai;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class PutMyAIProfileRequest extends Message<PutMyAIProfileRequest, PutMyAIProfileRequest.Builder> {
    public static final ProtoAdapter<PutMyAIProfileRequest> ADAPTER = ProtoAdapter.newMessageAdapter(PutMyAIProfileRequest.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;

    PutMyAIProfileRequest(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        name = builder.name;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.name = name;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PutMyAIProfileRequest, Builder> {
        public String name;

        public Builder name(String value) {
            name = value;
            return this;
        }

        @Override
        public PutMyAIProfileRequest build() {
            return new PutMyAIProfileRequest(this);
        }
    }
}
