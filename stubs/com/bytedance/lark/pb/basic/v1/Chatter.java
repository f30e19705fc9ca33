// Stand-in for the client core's protocol message (com.bytedance.lark.pb.basic.v1), which no registry serves: a user as a chat or the directory knows them.
package com.bytedance.lark.pb.basic.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class Chatter extends Message<Chatter, Chatter.Builder> {
    public static final ProtoAdapter<Chatter> ADAPTER = ProtoAdapter.newMessageAdapter(Chatter.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String alias;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String avatar_key;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String tenant_id;
    @WireField(tag = 6, adapter = "com.bytedance.lark.pb.basic.v1.TagInfo#ADAPTER")
    public final TagInfo tag_info;

    Chatter(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        id = builder.id;
        name = builder.name;
        alias = builder.alias;
        avatar_key = builder.avatar_key;
        tenant_id = builder.tenant_id;
        tag_info = builder.tag_info;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.name = name;
        builder.alias = alias;
        builder.avatar_key = avatar_key;
        builder.tenant_id = tenant_id;
        builder.tag_info = tag_info;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<Chatter, Builder> {
        public String id;
        public String name;
        public String alias;
        public String avatar_key;
        public String tenant_id;
        public TagInfo tag_info;

        public Builder id(String value) {
            id = value;
            return this;
        }

        public Builder name(String value) {
            name = value;
            return this;
        }

        public Builder alias(String value) {
            alias = value;
            return this;
        }

        public Builder avatar_key(String value) {
            avatar_key = value;
            return this;
        }

        public Builder tenant_id(String value) {
            tenant_id = value;
            return this;
        }

        public Builder tag_info(TagInfo value) {
            tag_info = value;
            return this;
        }

        @Override
        public Chatter build() {
            return new Chatter(this);
        }
    }
}
