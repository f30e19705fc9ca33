// Stand-in for the client core's protocol message (com.ss.android.lark.pb.myai), which no
// registry serves: one tool the assistant can use in a chat.
package com.ss.android.lark.pb.myai;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class MyAITool extends Message<MyAITool, MyAITool.Builder> {
    public static final ProtoAdapter<MyAITool> ADAPTER = ProtoAdapter.newMessageAdapter(MyAITool.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String description;

    MyAITool(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        id = builder.id;
        name = builder.name;
        description = builder.description;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.name = name;
        builder.description = description;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MyAITool, Builder> {
        public String id;
        public String name;
        public String description;

        public Builder id(String value) {
            id = value;
            return this;
        }

        public Builder name(String value) {
            name = value;
            return this;
        }

        public Builder description(String value) {
            description = value;
            return this;
        }

        @Override
        public MyAITool build() {
            return new MyAITool(this);
        }
    }
}
