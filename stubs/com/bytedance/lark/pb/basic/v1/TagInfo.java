// Stand-in for the client core's protocol message (com.bytedance.lark.pb.basic.v1), which no registry serves: a user's tags (such as "External"), by their shown names.
package com.bytedance.lark.pb.basic.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

public final class TagInfo extends Message<TagInfo, TagInfo.Builder> {
    public static final ProtoAdapter<TagInfo> ADAPTER = ProtoAdapter.newMessageAdapter(TagInfo.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> tags;

    TagInfo(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        tags = Internal.immutableCopyOf("tags", builder.tags);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.tags = Internal.copyOf("tags", tags);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<TagInfo, Builder> {
        public List<String> tags = Internal.newMutableList();

        public Builder tags(List<String> value) {
            tags = Internal.copyOf("tags", value);
            return this;
        }

        @Override
        public TagInfo build() {
            return new TagInfo(this);
        }
    }
}
