// Stand-in for the client core's protocol message (com.ss.android.lark.pb.myai), which no
// registry serves: the tools the user's assistant offers.
package com.ss.android.lark.pb.myai;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class PullMyAIToolsResponse extends Message<PullMyAIToolsResponse, PullMyAIToolsResponse.Builder> {
    public static final ProtoAdapter<PullMyAIToolsResponse> ADAPTER = ProtoAdapter.newMessageAdapter(PullMyAIToolsResponse.class);

    @WireField(tag = 1, adapter = "com.ss.android.lark.pb.myai.MyAITool#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MyAITool> tools;

    PullMyAIToolsResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        tools = Internal.immutableCopyOf("tools", builder.tools);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.tools = Internal.copyOf("tools", tools);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PullMyAIToolsResponse, Builder> {
        public List<MyAITool> tools = Internal.newMutableList();

        public Builder tools(List<MyAITool> value) {
            tools = Internal.copyOf("tools", value);
            return this;
        }

        @Override
        public PullMyAIToolsResponse build() {
            return new PullMyAIToolsResponse(this);
        }
    }
}
